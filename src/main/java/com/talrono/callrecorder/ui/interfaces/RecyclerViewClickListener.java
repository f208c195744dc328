package com.talrono.callrecorder.ui.interfaces;

import android.view.View;

/**
 * Reports a click on a row by its view and position.
 */
public interface RecyclerViewClickListener {

    public void onClick(View view, int position);

}
