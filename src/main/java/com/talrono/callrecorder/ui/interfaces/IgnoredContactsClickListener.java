/*
 * Callback for click and long-click on an IgnoredListAdapter row, passing the view, position and
 * row holder.
 */
package com.talrono.callrecorder.ui.interfaces;

import android.view.View;

import com.talrono.callrecorder.ui.adapter.IgnoredListAdapter;

public interface IgnoredContactsClickListener {

    public void onClick(View view, int position, IgnoredListAdapter.ViewHolder viewHolder);

    public void onLongClick(View view, int position, IgnoredListAdapter.ViewHolder viewHolder);

}
