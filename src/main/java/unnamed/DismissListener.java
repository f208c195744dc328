package unnamed;

import android.content.DialogInterface;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;

/**
 * "CANCEL" on the note dialog: the note is left as it was.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    private DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallDetailActivity.doNothing();
    }
}
