// Stand-in for the multi contact picker library (not served here): lists the phone's contacts with
// their numbers, and "Done" returns the checked ones.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

public class MultiContactPickerActivity extends Activity {
    private final ArrayList<ContactResult> contacts = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                // Each phone row becomes its own result with a single number, so a contact with
                // two numbers is listed twice; the library gathers a contact's numbers into one
                // result.
                contacts.add(new ContactResult(cursor.getString(0), Collections.singletonList(cursor.getString(1))));
                rows.add(cursor.getString(0) + "\n" + cursor.getString(1));
            }
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithResult());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list);
        setContentView(layout);
    }

    private void finishWithResult() {
        ArrayList<ContactResult> picked = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (list.isItemChecked(i)) {
                picked.add(contacts.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(MultiContactPicker.EXTRA_RESULT, picked));
        finish();
    }
}
