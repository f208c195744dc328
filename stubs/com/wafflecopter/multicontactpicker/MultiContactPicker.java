// Stand-in for the multi contact picker library (not served here): opens
// MultiContactPickerActivity for a result and reads the contacts picked there.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MultiContactPicker {
    static final String EXTRA_RESULT = "extra_result_selection";

    @SuppressWarnings("unchecked")
    public static List<ContactResult> obtainResult(Intent data) {
        return data == null ? new ArrayList<>() : (List<ContactResult>) data.getSerializableExtra(EXTRA_RESULT);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void showPickerForResult(int requestCode) {
            activity.startActivityForResult(new Intent(activity, MultiContactPickerActivity.class), requestCode);
        }
    }
}
