/*
 * Callback letting a caller pass an ad-visibility flag, optionally with a delay.
 */
package com.talrono.callrecorder.ui.interfaces;

public interface RecyclerViewListener {

    void showAd(boolean showAd);

    void showAd(boolean showAd, long delay);
}
