/*
 * Callback pair reporting whether an ad load succeeded or failed.
 */
package com.talrono.callrecorder.ui.interfaces;

public interface AdLoadListener {

    public void onAdLoadSuccess();

    public void onAdLoadFailed();
}
