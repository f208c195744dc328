/*
 * Exercises the settings screen inside HomeActivity, the Cloud rows, and the contact-list screen
 * that edits either the ignore list or the record list. Helpers open settings through the menu,
 * lay out the RecyclerView so its rows exist as child views, tap rows and pick items from the list
 * dialogs those rows open. Choices are checked in the default preferences and, for contacts, also
 * in the Contact box, where filter type 0 marks the ignore list and 1 the record list. Contacts
 * are chosen in the multi-contact picker, whose result is handed back to the screen by hand. Other
 * test classes reuse openSettings, rows, tapRow and choose.
 */
package com.talrono.callrecorder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.callrecorder.AppSingletons;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.FakeContacts;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.Contact;
import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.recorder.CallRecorderSingleton;
import com.talrono.callrecorder.ui.activities.DropboxActivity;
import com.talrono.callrecorder.ui.activities.HomeActivity;
import com.talrono.callrecorder.ui.activities.IgnoredContactsActivity;
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

import io.objectbox.Box;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings, filters, the Cloud rows and the contact lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;
    SharedPreferences prefs;
    Box<Contact> contacts;

    @Before
    public void setUp() throws Exception {
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        contacts = CallRecorderApp.getInstance().boxStore.boxFor(Contact.class);
        // The picker lists these contacts as rows 0, 1 and 2 with numbers 5551234, 5550002 and
        // 5550003, which the pick calls below rely on.
        FakeContacts.install("Ann", "5551234", "Bob", "5550002", "Cy", "5550003");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static HomeActivity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling commits the settings fragment that the menu item shows.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        idle();
        return home;
    }

    public static RecyclerView rows(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.rvSettings);
        // A RecyclerView creates its row views only on layout; without measuring and laying it out
        // at 480 by 800, getChildAt would have no rows to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    static String subtitle(Activity activity, int row) {
        return ((TextView) rows(activity).getChildAt(row).findViewById(R.id.setting_subtitle)).getText().toString();
    }

    public static void tapRow(Activity activity, int row) {
        rows(activity).getChildAt(row).performClick();
        idle();
    }

    public static void choose(int item) {
        // The latest dialog is a framework AlertDialog with a list. The click goes through
        // performItemClick with a view taken from its adapter, as a real tap would.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    @Test
    public void audioFormatAndNotificationChoicesAreStoredAndUsed() {
        HomeActivity home = openSettings();
        assertEquals("Default", subtitle(home, 2));
        tapRow(home, 2);
        // Item 2 stores format 2, shown as "MP4". initRecorder then turns it into MediaRecorder's
        // MPEG_4 output format under "PrefOutputFormat".
        choose(2);
        assertEquals(2, prefs.getInt("KEY_AUDIO_FORMAT", -1));
        assertEquals("MP4", subtitle(home, 2));
        CallRecorderSingleton.getInstance(app).initRecorder();
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, PrefsHelper.readPrefInt(app, "PrefOutputFormat"));

        tapRow(home, 1);
        // Item 1 in the row 1 dialog stores 1 under "KEY_NOTIFICATIONS".
        choose(1);
        assertEquals(1, prefs.getInt("KEY_NOTIFICATIONS", 0));

        // The back press removes the settings fragment from the container.
        home.onBackPressed();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void defaultModeDialogStoresTheModeAndRelabelsBothRows() {
        HomeActivity home = openSettings();
        tapRow(home, 0);
        assertEquals("Record all", subtitle(home, 0));
        tapRow(home, 0);
        // Choosing mode 1 relabels row 0 "Ignore all" and retitles row 1 "Contacts to record", and
        // tapping row 1 opens the contacts screen.
        choose(1);
        assertEquals(1, prefs.getInt("KEY_DEFAULT_RECORDING_MODE", -1));
        assertEquals("Ignore all", subtitle(home, 0));
        assertEquals("Contacts to record",
                ((TextView) rows(home).getChildAt(1).findViewById(R.id.setting_title)).getText().toString());

        tapRow(home, 1);
        assertEquals(IgnoredContactsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cloudDropboxLoginRowOpensTheDropboxScreen() {
        HomeActivity home = openSettings();
        tapRow(home, 3);
        // Item 0 of the Cloud dialog puts the Dropbox login at row 0.
        choose(0);
        tapRow(home, 0);
        assertEquals(DropboxActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks these rows of the picker that the contacts screen opens, and hands back the result. */
    static void pick(IgnoredContactsActivity activity, int... rows) {
        // The menu item starts the picker for a result, and the recorded request carries the
        // intent used to build the picker.
        shadowOf(activity).clickMenuItem(R.id.action_contacts);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        MultiContactPickerActivity picker =
                Robolectric.buildActivity(MultiContactPickerActivity.class, request.intent).setup().get();
        // The picker's layout is reached by position: child 1 is the contact list and child 0 is
        // the control that confirms the selection.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        for (int row : rows) {
            list.setItemChecked(row, true);
        }
        layout.getChildAt(0).performClick();
        // The picker's result code and intent are passed back as if the framework had delivered
        // them.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    static void answerYes() {
        // Idling first lets the confirmation dialog show before its positive button is pressed.
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The preferences file as written to disk, which is what the app reads after a restart. */
    String savedPreferences() throws Exception {
        // apply() writes to disk in the background; waiting for queued work makes the file reflect
        // the latest edits.
        android.app.QueuedWork.waitToFinish();
        // The default preferences file is named after the package with a "_preferences" suffix.
        return new String(java.nio.file.Files.readAllBytes(new java.io.File(app.getDataDir(),
                "shared_prefs/" + app.getPackageName() + "_preferences.xml").toPath()));
    }

    Set<String> numbersInBox(int filterType) {
        return contacts.getAll().stream().filter(c -> c.getFilterType() == filterType)
                .map(Contact::getMobileNumber).collect(Collectors.toSet());
    }

    @Test
    public void ignoreListAddsOnceRemovesAndDeletesAll() throws Exception {
        // No recording mode is stored, as on a fresh install: the screen edits the ignore list.
        IgnoredContactsActivity activity = Robolectric.buildActivity(IgnoredContactsActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(app.getString(R.string.ignore_list), toolbar.getTitle().toString());

        pick(activity, 0);
        // Finishing and reopening checks that the list carries over to a new screen instance.
        activity.finish();
        activity = Robolectric.buildActivity(IgnoredContactsActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.my_toolbar);
        pick(activity, 0, 1);
        // Picking a contact already on the list adds nothing, so picks of 0, then 0 and 1, then 0
        // leave two contacts.
        pick(activity, 0);
        assertEquals(2, contacts.count());
        assertTrue("saved, not only held in memory", savedPreferences().contains("5550002"));
        assertEquals(Set.of("5551234", "5550002"), numbersInBox(0));
        assertEquals(Set.of("5551234", "5550002"), prefs.getStringSet("KEY_CONTACT_FILTER", null));

        RecyclerView list = activity.findViewById(R.id.recycler_Ignore);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The number in the first row is kept so the test can check it is the one removed.
        String removed = ((TextView) list.getChildAt(0).findViewById(R.id.setting_subtitle)).getText().toString();
        // The long click asks for confirmation, then removes the contact from both the preferences
        // set and the box.
        list.getChildAt(0).performLongClick();
        answerYes();
        Set<String> left = prefs.getStringSet("KEY_CONTACT_FILTER", null);
        assertEquals(1, left.size());
        assertFalse(left.contains(removed));
        assertEquals(left, numbersInBox(0));

        assertTrue(toolbar.getMenu().findItem(R.id.action_delete_all).isVisible());
        // Delete all empties the set and the box, then hides its own menu item once nothing is
        // left.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        answerYes();
        assertTrue(prefs.getStringSet("KEY_CONTACT_FILTER", null).isEmpty());
        assertEquals(0, contacts.count());
        assertFalse(toolbar.getMenu().findItem(R.id.action_delete_all).isVisible());
    }

    @Test
    public void recordModeEditsTheRecordList() {
        // With mode 1 set beforehand, the screen edits the record list instead.
        prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", 1).apply();
        IgnoredContactsActivity activity = Robolectric.buildActivity(IgnoredContactsActivity.class).setup().get();
        assertEquals(app.getString(R.string.record_list),
                ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle().toString());
        pick(activity, 2);
        assertEquals(Set.of("5550003"), prefs.getStringSet("KEY_CONTACT_RECORD", null));
        // The ignore-list key is never written, so it reads as null.
        assertNull(prefs.getStringSet("KEY_CONTACT_FILTER", null));
        assertEquals(Set.of("5550003"), numbersInBox(1));
    }
}
