package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talrono.callrecorder.ui.activities.CallDetailActivity;

/**
 * "DONE" on the note dialog: stores the edited note on the record.
 */
public final class NoteSaveListener implements DialogInterface.OnClickListener {
    private final CallDetailActivity activity;
    private final EditText editText;

    public NoteSaveListener(CallDetailActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.callRecord.notes = editText.getText().toString();
        activity.callRecordBox.put(activity.callRecord);
    }
}
