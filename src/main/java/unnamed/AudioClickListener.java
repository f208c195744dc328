package unnamed;

import android.view.View;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;

/**
 * A tap on the detail screen's audio view brings back the playback controls, once playing.
 */
public final class AudioClickListener implements View.OnClickListener {
    private final CallDetailActivity activity;

    public AudioClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mediaController != null) {
            activity.mediaController.show();
        }
    }
}
