package unnamed;

import android.content.DialogInterface;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;

/**
 * "No" on the delete question: cancels the dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    private CancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallDetailActivity.cancelDialog(dialog);
    }
}
