/*
 * Lets the user keep either an ignore list or a record list of contacts, chosen by the stored
 * default recording mode (0 means ignore). Each contact is kept twice: as a row in an ObjectBox
 * box tagged with the mode as filterType, and as a number in a preference string set for that
 * list. onCreate reads the mode, sets up the toolbar and recycler, then queries the box for that
 * mode's rows. Contacts from the multi-contact picker are added to both stores, then de-duplicated
 * by number and rewritten. A long-press removes one contact and the delete-all menu item removes
 * every contact, each after a confirm dialog.
 */
package com.talrono.callrecorder.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.Contact;
import com.talrono.callrecorder.data.Contact_;
import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.recorder.CallRecorderSingleton;
import com.talrono.callrecorder.ui.adapter.IgnoredListAdapter;
import com.talrono.callrecorder.ui.dialog.ConfirmDialog;
import com.talrono.callrecorder.ui.interfaces.IgnoredContactsClickListener;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements the adapter's click listener so that long-presses on rows reach onLongClick.
 */
public class IgnoredContactsActivity extends AppCompatActivity implements IgnoredContactsClickListener {
  private static final String TAG = "IgnoredContactsActivity";

  /**
   * Request code for the contact picker; onActivityResult acts only on results that carry it.
   */
  private static final int CONTACT_PICKER_REQ = 3003;
  /**
   * The constructor makes both lists empty so they are never null; loadData replaces only the list
   * for the current mode.
   */
  private List<Contact> ignoredList;
  private List<Contact> recordList;
  private IgnoredListAdapter adapter;
  private RecyclerView recycler_Ignore;
  /**
   * Copies of the preference number sets: filteredContacts backs KEY_CONTACT_FILTER for mode 0,
   * and recordContacts backs KEY_CONTACT_RECORD for any other mode.
   */
  private Set<String> filteredContacts;
  private Set<String> recordContacts;
  private SharedPreferences prefs;
  private BoxStore boxStore;
  private Box<Contact> contactBox;
  /**
   * 0 selects the ignore list and any other value selects the record list; the same value is the
   * filterType that is queried and stored.
   */
  private int defaultRecordingMode;
  private TextView tv_Empty;
  /**
   * True when the current list is empty; onPrepareOptionsMenu hides delete-all while it is set, so
   * changes after the menu exists are followed by invalidateOptionsMenu.
   */
  private boolean flag;
  private CallRecorderSingleton recorderSingleton;

  public IgnoredContactsActivity() {
    ignoredList = new ArrayList<>();
    recordList = new ArrayList<>();
  }

  /**
   * Views must be found before loadData, because loadData reads the mode and fills the recycler
   * that initViews sets up.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ignored_contacts);
    prefs = PrefsHelper.getDefaultPreference(getApplicationContext());
    recorderSingleton = CallRecorderSingleton.getInstance(this);
    // The recorder is set up here so onActivityResult can call toggle on it after contacts are
    // picked.
    recorderSingleton.initRecorder();
    initViews();
    setRecyclerLayoutManager();
    loadData();
  }

  private void initViews() {
    Toolbar toolbar = findViewById(R.id.my_toolbar);
    recycler_Ignore = findViewById(R.id.recycler_Ignore);
    tv_Empty = findViewById(R.id.tv_Empty);

    // An unset mode reads as 0, as FiltersFragment shows it, so a fresh install opens the ignore list.
    defaultRecordingMode = PrefsHelper.getDefaultPreference(this).getInt("KEY_DEFAULT_RECORDING_MODE", 0);
    if (defaultRecordingMode == 0) {
      toolbar.setTitle(getString(R.string.ignore_list));
      toolbar.setSubtitle(getString(R.string.contacts_to_ignore));
    } else {
      toolbar.setTitle(getString(R.string.record_list));
      toolbar.setSubtitle(getString(R.string.contacts_to_record));
    }
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    // The number sets for both lists are read whatever the mode; only the set for the current mode
    // is changed later. They are copies: a changed copy written back is seen as a change and saved.
    filteredContacts = new HashSet<>(prefs.getStringSet("KEY_CONTACT_FILTER", new HashSet<>()));
    recordContacts = new HashSet<>(prefs.getStringSet("KEY_CONTACT_RECORD", new HashSet<>()));
  }

  private void setRecyclerLayoutManager() {
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    layoutManager.setAutoMeasureEnabled(true);
    recycler_Ignore.setLayoutManager(layoutManager);
  }

  private void loadData() {
    boxStore = CallRecorderApp.getInstance().boxStore;
    contactBox = boxStore.boxFor(Contact.class);
    if (defaultRecordingMode == 0) {
      // Only rows whose filterType equals the mode are loaded; filter stores new rows with the
      // same mode, so they come back on the next load.
      ignoredList = contactBox.query().equal(Contact_.filterType, defaultRecordingMode).build().find();
      Log.i(TAG, "[loadData] ignoredList size : " + ignoredList.size());
      Log.i(TAG, "[loadData] ignoredList : " + ignoredList.toString());
      setAdapter(ignoredList);
    } else {
      recordList = contactBox.query().equal(Contact_.filterType, defaultRecordingMode).build().find();
      Log.i(TAG, "[loadData] recordList size : " + recordList.size());
      Log.i(TAG, "[loadData] recordList : " + recordList);
      setAdapter(recordList);
    }
    // Shows the empty-state text instead of the recycler when the query found no rows.
    updateUI();
  }

  private void setAdapter(List<Contact> ignoreList) {
    // The adapter gets the current mode's list; code that changes that list in place calls
    // notifyDataSetChanged on this adapter afterwards.
    adapter = new IgnoredListAdapter(IgnoredContactsActivity.this, ignoreList);
    adapter.setIgnoredContactsClickListener(IgnoredContactsActivity.this);
    recycler_Ignore.setAdapter(adapter);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CONTACT_PICKER_REQ) {
      if (resultCode == RESULT_OK) {
        List<ContactResult> results = MultiContactPicker.obtainResult(data);
        if (results != null && !results.isEmpty()) {
          filter(results);
        }
        // Whether or not contacts were added, the recorder is toggled with the "enable"
        // preference, which reads as true when unset.
        boolean isEnabled = prefs.getBoolean("enable", true);
        recorderSingleton.toggle(isEnabled);
      }
    }
  }

  private void filter(List<ContactResult> results) {
    for (ContactResult cr : results) {
      List<String> lstPhone = cr.getPhoneNumbers();
      // Contacts without any number are skipped, and only the first number is used, so a contact
      // with two numbers adds just one.
      if (lstPhone == null || lstPhone.isEmpty()) {
        continue;
      }

      String no = lstPhone.get(0);
      if (no == null || no.isEmpty()) {
        continue;
      }
      Contact contact = new Contact();
      contact.setMobileNumber(no);
      contact.setName(cr.getDisplayName());
      // Storing the mode as filterType lets loadData's query find this row later.
      contact.setFilterType(defaultRecordingMode);

      if (defaultRecordingMode == 0) {
        filteredContacts.add(no);
        ignoredList.add(contact);
      } else {
        recordContacts.add(no);
        recordList.add(contact);
      }
      // put gives the new row an id, which the removal below relies on.
      contactBox.put(contact);
    }

    if (defaultRecordingMode == 0) {
      // The set is written back only when it is non-empty; the mode is written too, so the stored
      // mode matches the list just changed.
      if (filteredContacts.size() > 0) {
        prefs.edit().putStringSet("KEY_CONTACT_FILTER", filteredContacts).apply();
        prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", defaultRecordingMode).apply();
        Log.i(TAG, "[filter] recording mode : " + prefs.getInt("KEY_DEFAULT_RECORDING_MODE", 0));
        Log.i(TAG, "[filter] filteredContacts : " + filteredContacts);
      }

      // Every row of the list, old and new, leaves the box here; saveContact puts them back after
      // duplicates are dropped, so the box ends up matching the trimmed list.
      contactBox.remove(ignoredList);
      filterIgnoredDuplicates(ignoredList);
      // Example: picking one contact into an empty list leaves one entry, so flag becomes false
      // and delete-all shows after invalidateOptionsMenu.
      flag = ignoredList.size() == 0;

      // An empty list leaves the views as they were.
      if (ignoredList != null && ignoredList.size() > 0) {
        recycler_Ignore.setVisibility(View.VISIBLE);
        tv_Empty.setVisibility(View.GONE);

        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    } else {

      if (recordContacts.size() > 0) {
        prefs.edit().putStringSet("KEY_CONTACT_RECORD", recordContacts).apply();
        prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", defaultRecordingMode).apply();
        Log.i(TAG, "[filter] recording mode : " + prefs.getInt("KEY_DEFAULT_RECORDING_MODE", 0));
        Log.i(TAG, "[filter] recordContacts : " + recordContacts);
      }

      // Same remove, de-duplicate and re-save steps as the ignore branch, applied to the record
      // list.
      contactBox.remove(recordList);
      filterRecordDuplicates(recordList);
      flag = recordList.size() == 0;

      if (recordList != null && recordList.size() > 0) {
        recycler_Ignore.setVisibility(View.VISIBLE);
        tv_Empty.setVisibility(View.GONE);

        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }

      }
    }

    // Re-runs onPrepareOptionsMenu so the new flag shows or hides delete-all.
    invalidateOptionsMenu();
  }

  /**
   * Swaps the recycler and the empty-state text depending on whether the current mode's list has
   * entries; called after loading and after delete-all.
   */
  private void updateUI() {

    if (defaultRecordingMode == 0) {

      if (ignoredList != null && ignoredList.size() > 0) {
        recycler_Ignore.setVisibility(View.VISIBLE);
        tv_Empty.setVisibility(View.GONE);
      } else {
        recycler_Ignore.setVisibility(View.GONE);
        tv_Empty.setVisibility(View.VISIBLE);
      }
    } else {

      if (recordList != null && recordList.size() > 0) {
        recycler_Ignore.setVisibility(View.VISIBLE);
        tv_Empty.setVisibility(View.GONE);
      } else {
        recycler_Ignore.setVisibility(View.GONE);
        tv_Empty.setVisibility(View.VISIBLE);
      }
    }
  }

  // Drops later entries with an already listed number, then stores the list again.
  private void filterIgnoredDuplicates(List<Contact> list) {
    for (int i = 0; i < list.size(); i++) {
      for (int j = i + 1; j < list.size(); j++) {
        // Numbers are compared with String.equals, so the same number written differently, with
        // spaces or a country prefix, counts as distinct.
        if (list.get(i).getMobileNumber().equals(list.get(j).getMobileNumber())) {
          ignoredList.remove(list.get(j));
          // After a removal the next entry slides into index j, so j steps back to check it.
          // Trace, when remove drops the entry at j: numbers A, B, A, A; i=0 keeps B, removes the
          // A at 2, then rechecks index 2, removes the last A, and leaves A, B.
          j--;
        }
      }
    }
    // Stores what is left under new ids, as described on saveContact.
    saveContact(ignoredList);
  }

  /**
   * Same as filterIgnoredDuplicates, but trims and re-saves recordList; it is called with
   * recordList itself, so the list being scanned is the one that shrinks.
   */
  private void filterRecordDuplicates(List<Contact> list) {
    for (int i = 0; i < list.size(); i++) {
      for (int j = i + 1; j < list.size(); j++) {
        if (list.get(i).getMobileNumber().equals(list.get(j).getMobileNumber())) {
          recordList.remove(list.get(j));
          j--;
        }
      }
    }
    saveContact(recordList);
  }

  /**
   * Writes a new Contact for each entry rather than the entry itself, so the box gets new ids for
   * these rows; each entry takes its row's new id, which the removals use.
   */
  private void saveContact(List<Contact> list) {
    // Removes these ids again before the copies are put, so old rows cannot sit next to their new
    // copies.
    contactBox.remove(list);
    for (Contact contact : list) {
      Log.i(TAG, "[saveContact] data : " + contact.getId());
      Contact data = new Contact();
      data.setMobileNumber(contact.getMobileNumber());
      data.setName(contact.getName());
      data.setFilterType(contact.getFilterType());
      contactBox.put(data);
      contact.id = data.id;
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_contacts, menu);
    if (defaultRecordingMode == 0) {
      // Sets flag from the list size before onPrepareOptionsMenu first runs, so an empty list
      // opens with delete-all hidden.
      flag = ignoredList.size() == 0;
    } else {
      flag = recordList.size() == 0;
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // menu_contacts must contain action_delete_all, because findItem returns null for an id it
    // lacks.
    MenuItem delete_item = menu.findItem(R.id.action_delete_all);
    delete_item.setVisible(!flag);

    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int menuItemId = item.getItemId();
    switch (menuItemId) {
      // The up arrow enabled in initViews acts like the back button.
      case android.R.id.home:
        onBackPressed();
        break;

      case R.id.action_contacts:
        launchMultiContactPicker();
        break;

      case R.id.action_delete_all:
        if (defaultRecordingMode == 0) {
          // An empty list shows a snackbar anchored on tv_Empty instead of the confirm dialog.
          if (ignoredList.size() > 0) {
            showDeleteAllDialog();
          } else {
            Snackbar.make(tv_Empty,"Record not found.", Snackbar.LENGTH_LONG).show();
          }
        } else {
          if (recordList.size() > 0) {
            showDeleteAllDialog();
          } else {
            Snackbar.make(tv_Empty,"Record not found.", Snackbar.LENGTH_LONG).show();
          }
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void launchMultiContactPicker() {
    // The picked contacts come back to onActivityResult under CONTACT_PICKER_REQ.
    new MultiContactPicker.Builder(this).showPickerForResult(CONTACT_PICKER_REQ);
  }

  /**
   * Taps on a row do nothing; only a long-press removes a contact.
   */
  @Override public void onClick(View view, int postion, IgnoredListAdapter.ViewHolder viewHolder) {
  }

  @Override public void onLongClick(View view, int postion, IgnoredListAdapter.ViewHolder viewHolder) {
    // The adapter position picks the entry in the current mode's list that showExitDialog removes
    // after confirmation.
    showExitDialog(postion);
  }

  private void showDeleteAllDialog() {
    ConfirmDialog dialog =
        ConfirmDialog.newInstance(getString(R.string.remove), getString(R.string.remove_records_msg), getString(R.string.yes),
            getString(R.string.no));
    dialog.setOnClickListener((dialogInterface, which, isExtra) -> {
      // Only the positive button acts; any other button leaves lists, box and preferences
      // unchanged.
      if (which == DialogInterface.BUTTON_POSITIVE) {
        if (defaultRecordingMode == 0) {
          if (ignoredList != null && ignoredList.size() > 0) {
            filteredContacts.clear();
            // An empty set is written to the preference, and each row is removed by the id that
            // saveContact kept in step with the box; clearing the list then lets updateUI show the
            // empty text, and flag hides delete-all.
            prefs.edit().putStringSet("KEY_CONTACT_FILTER", new HashSet<>()).apply();
            for (Contact contact : ignoredList) {
              contactBox.remove(contact.getId());
            }
            ignoredList.clear();
            adapter.notifyDataSetChanged();
            updateUI();
            flag = true;
            invalidateOptionsMenu();
          }
        } else {
          if (recordList != null && recordList.size() > 0) {
            // Same steps for the record list and KEY_CONTACT_RECORD.
            recordContacts.clear();
            prefs.edit().putStringSet("KEY_CONTACT_RECORD", new HashSet<>()).apply();
            for (Contact contact : recordList) {
              contactBox.remove(contact.getId());
            }

            recordList.clear();
            adapter.notifyDataSetChanged();
            updateUI();
            flag = true;
            invalidateOptionsMenu();
          }
        }
      }
    });
    ConfirmDialog.show(dialog, this);
  }

  // Alert Dialog Method ------------------------    Start   ------------------------
  private void showExitDialog(int pos) {
    ConfirmDialog dialog =
        ConfirmDialog.newInstance(getString(R.string.remove), getString(R.string.remove_contact_msg), getString(R.string.yes),
            getString(R.string.no));
    dialog.setOnClickListener((dialogInterface, which, isExtra) -> {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        if (defaultRecordingMode == 0) {

          for (Contact db : ignoredList) {
            // Finds the first entry whose number equals the long-pressed one; after de-duplication
            // this is usually the pressed entry itself.
            if (db.getMobileNumber().equals(ignoredList.get(pos).getMobileNumber())) {
              // Every copy of the number leaves the preference set through the iterator, which
              // allows removal during iteration.
              Iterator<String> iterator = filteredContacts.iterator();
              while (iterator.hasNext()) {
                String no = iterator.next();
                Log.i(TAG, "[showExitDialog]1 No : " + no);
                if (no.equals(ignoredList.get(pos).getMobileNumber())) {
                  Log.i(TAG, "[showExitDialog]1 No is equal");
                  iterator.remove();
                } else {
                  Log.i(TAG, "[showExitDialog]1 No is not equal");
                }
              }
              ignoredList.remove(db);
              contactBox.remove(db.getId());
              adapter.notifyDataSetChanged();
              // Leaving the loop right after ignoredList.remove stops the for-each from going on
              // over a changed list, which would throw ConcurrentModificationException.
              break;
            }
          }

          // Putting null removes the key; the next apply then writes the trimmed set, and the two
          // edits take effect in that order.
          prefs.edit().putStringSet("KEY_CONTACT_FILTER", null).apply();
          prefs.edit().putStringSet("KEY_CONTACT_FILTER", filteredContacts).apply();
          Log.i(TAG, "[showExitDialog] filteredContacts size : " + filteredContacts.size());
        } else {
          // Same lookup and removal for the record list and its number set.
          for (Contact db : recordList) {
            if (db.getMobileNumber().equals(recordList.get(pos).getMobileNumber())) {
              Iterator<String> iterator = recordContacts.iterator();
              while (iterator.hasNext()) {
                String no = iterator.next();
                Log.i(TAG, "[showExitDialog]2 No : " + no);
                if (no.equals(recordList.get(pos).getMobileNumber())) {
                  Log.i(TAG, "[showExitDialog]2 No is equal");
                  iterator.remove();
                } else {
                  Log.i(TAG, "[showExitDialog]2 No is not equal");
                }
              }

              recordList.remove(db);
              contactBox.remove(db.getId());
              adapter.notifyDataSetChanged();
              break;
            }
          }

          // Same remove-then-write of the preference as for the ignore list.
          prefs.edit().putStringSet("KEY_CONTACT_RECORD", null).apply();
          prefs.edit().putStringSet("KEY_CONTACT_RECORD", recordContacts).apply();
          Log.i(TAG, "[showExitDialog] recordContacts size : " + recordContacts.size());
        }
      }
    });
    ConfirmDialog.show(dialog, this);
  }
  // Alert Dialog Method ------------------------     End    ------------------------
}
