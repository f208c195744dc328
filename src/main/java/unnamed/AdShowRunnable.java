package unnamed;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;

/**
 * Posted by the detail screen after it opens: shows its interstitial once one has loaded.
 */
public final class AdShowRunnable implements Runnable {
    private final CallDetailActivity activity;

    public AdShowRunnable(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
