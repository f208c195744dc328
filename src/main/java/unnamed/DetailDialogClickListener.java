package unnamed;

import android.content.DialogInterface;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;
import com.talrono.callrecorder.ui.util.FileUtils;

/**
 * "Yes" on the delete question: removes the record and its recording, then closes the screen.
 */
public final class DetailDialogClickListener implements DialogInterface.OnClickListener {
    private final CallDetailActivity activity;

    public DetailDialogClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileUtils.deleteFileFromPath(activity.callRecord.filePath);
        activity.callRecordBox.remove(activity.callRecord);
        activity.finish();
    }
}
