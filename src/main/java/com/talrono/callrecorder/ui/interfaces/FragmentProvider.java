package com.talrono.callrecorder.ui.interfaces;

import android.os.Bundle;

import com.talrono.callrecorder.ui.fragments.BaseFragment;

import java.io.Serializable;

/**
 * Provider that provides fragments to the activities.<br><br>
 */
public interface FragmentProvider extends Serializable {

    /**
     * Key under which a provider travels as an Intent extra; extending Serializable is what lets
     * it be put there.
     */
    static final String EXTRA_FRAGMENT_PROVIDER = "com.talrono.extra.FragmentProvider";
    /**
     * Key for the Bundle extra that goes with the provider.
     */
    static final String EXTRA_BUNDLE = "com.talrono.extra.Bundle";


    /**
     * Method that creates and returns a fragment.
     *
     * @param arguments bundle containing the arguments for the fragment
     * @return instance of the fragment
     */
    public abstract BaseFragment createFragment(Bundle arguments);

    /**
     * Method that creates and returns the unique tag associated
     * with the fragment.
     *
     * @return tag of the fragment
     */
    public abstract String getTag();
}
