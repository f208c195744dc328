/*
 * Feeds phone-state broadcasts to the receiver that CallRecordService registers, and checks which
 * calls end up as CallRecord rows, files and notifications. Opening HomeActivity starts the
 * service, and setUp runs it so its CallRecordReceiverNew is listening before any test sends a
 * state change. Each call is a sequence of broadcasts delivered by idling the main looper. An
 * incoming call is ringing, offhook and idle; an outgoing call is a new-outgoing-call broadcast
 * followed by offhook and idle. Recording mode, contact lists, notifications and the enable switch
 * are written straight to the default preferences before a call to steer what gets recorded.
 */
package com.talrono.callrecorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.talrono.callrecorder.AppSingletons;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.FakeContacts;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.ui.activities.CallDetailActivity;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import io.objectbox.Box;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Phone-state broadcasts through the service's receiver record and save calls. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    Application app;
    SharedPreferences prefs;
    Box<CallRecord> box;
    ServiceController<CallRecordService> service;

    @Before
    public void setUp() throws Exception {
        AppSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // No recording mode is stored, as on a fresh install: it means 0, "Record all".
        box = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class);
        // Ann's number is the one the incoming tests use, so her record takes its name from
        // contacts while other numbers do not.
        FakeContacts.install("Ann", "5551234");
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), started.getComponent().getClassName());
        // Building the service from the started intent and running onStartCommand registers the
        // receiver the tests talk to.
        service = Robolectric.buildService(CallRecordService.class, started).create().startCommand(0, 1);
    }

    void state(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void incomingCall(String number, boolean answered) {
        state(TelephonyManager.EXTRA_STATE_RINGING, number);
        if (answered) {
            state(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        }
        state(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    void outgoingCall(String number) {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        // The offhook and idle broadcasts carry no number; the number recorded is the one from the
        // outgoing-call broadcast.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        state(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    NotificationManager manager() {
        return (NotificationManager) app.getSystemService(NotificationManager.class);
    }

    long registeredReceivers() {
        // Only receivers of this class are counted, so other receivers the app registers don't
        // change the number.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof CallRecordReceiverNew).count();
    }

    String notificationText() {
        // Notification id 1 carries the call status, and its text extra is the visible message.
        return String.valueOf(shadowOf(manager()).getNotification(1).extras.getCharSequence("android.text"));
    }

    @Test
    public void answeredIncomingCallIsRecordedAndSaved() throws Exception {
        state(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234");
        assertEquals(app.getString(R.string.call_progress), notificationText());
        // The device's recorder writes the call's audio to its output file.
        Field recorder = CallRecordReceiverNew.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        // Writing 1234 bytes there is what makes the saved fileSize read "1234".
        Files.write(Paths.get(shadowOf((MediaRecorder) recorder.get(null)).getOutputPath()), new byte[1234]);
        state(TelephonyManager.EXTRA_STATE_IDLE, "5551234");

        List<CallRecord> records = box.getAll();
        assertEquals(1, records.size());
        CallRecord record = records.get(0);
        assertEquals("IN", record.seed);
        assertEquals("5551234", record.number);
        assertEquals("Ann", record.name);
        // Only a non-negative duration is checked, since the call's length depends on how fast the
        // test runs.
        assertTrue(Long.parseLong(record.duration) >= 0);
        // Recordings go into a "CallRecord" folder under the directory stored as "PrefDirPath",
        // and the folder exists once a call is saved.
        File folder = new File(prefs.getString("PrefDirPath", null), "CallRecord");
        assertEquals(folder, new File(record.filePath).getParentFile());
        assertTrue(folder.isDirectory());
        assertTrue(record.filePath, new File(record.filePath).getName().matches("cr_incoming_5551234_\\d+\\.amr"));
        assertEquals("1234", record.fileSize);
        assertEquals(app.getString(R.string.view_call_recording), notificationText());
        // The saved path is added to "KEY_FILES", the set the periodic Dropbox sync reads.
        assertEquals(Set.of(record.filePath), prefs.getStringSet("KEY_FILES", null));
    }

    @Test
    public void outgoingCallIsSavedAsOutWithTheNumberForName() {
        // A notification setting of 1 turns call notifications off, which the last assertion
        // checks.
        prefs.edit().putInt("KEY_NOTIFICATIONS", 1).apply();
        outgoingCall("5559999");
        CallRecord record = box.getAll().get(0);
        assertEquals("OUT", record.seed);
        // 5559999 is not among the installed contacts, so the number is used as the name.
        assertEquals("5559999", record.name);
        assertTrue(new File(record.filePath).getName().startsWith("cr_outgoing_5559999_"));
        assertNull("notifications off", shadowOf(manager()).getNotification(1));
    }

    @Test
    public void modesListsAndTheEnableSwitchDecideWhatIsRecorded() {
        // Ringing straight to idle, with no offhook, is a missed call.
        incomingCall("5551234", false);
        assertEquals("a missed call stores nothing", 0, box.count());

        // With no mode stored the mode is 0, and in it numbers in "KEY_CONTACT_FILTER" are skipped
        // in both directions.
        prefs.edit().putStringSet("KEY_CONTACT_FILTER", Set.of("5551234")).apply();
        incomingCall("5551234", true);
        outgoingCall("5551234");
        assertEquals("ignored in mode 0", 0, box.count());

        // Mode 1 records only numbers in "KEY_CONTACT_RECORD". 5551234 and 5558888 are outside it
        // and 5557777 is in it, so exactly 5557777's two calls are stored.
        prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", 1).putStringSet("KEY_CONTACT_RECORD", Set.of("5557777")).apply();
        incomingCall("5551234", true);
        outgoingCall("5558888");
        assertEquals("mode 1 records only its list", 0, box.count());
        incomingCall("5557777", true);
        outgoingCall("5557777");
        assertEquals(2, box.count());

        // Turning the "enable" switch off stops recording, even for a listed number.
        prefs.edit().putBoolean("enable", false).apply();
        incomingCall("5557777", true);
        assertEquals("enable off", 2, box.count());
    }

    @Test
    public void aCallThatIsNotRecordedLeavesTheEarlierRecordAsItWas() throws InterruptedException {
        outgoingCall("5559999");
        CallRecord recorded = box.getAll().get(0);
        prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", 1).putStringSet("KEY_CONTACT_RECORD", Set.of("5557777")).apply();
        // The short sleep lets the clock move on, so a write to the earlier record's duration
        // during the next call would show as a changed value.
        Thread.sleep(5);
        incomingCall("5552222", true);
        assertEquals(1, box.count());
        assertEquals(recorded.duration, box.get(recorded.id).duration);

        // The detail screen takes the record id as a long extra under "KEY_CR_ID".
        Intent detail = new Intent(app, CallDetailActivity.class).putExtra("KEY_CR_ID", (long) recorded.id);
        Robolectric.buildActivity(CallDetailActivity.class, detail).setup().get().findViewById(R.id.del).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the deletion, another unrecorded call must not recreate the record.
        incomingCall("5552222", true);
        assertEquals("the deleted record stays deleted", 0, box.count());
    }

    @Test
    public void theServiceKeepsOneReceiverInTheForegroundUntilItStops() {
        assertEquals(app.getString(R.string.content_text),
                String.valueOf(shadowOf(service.get()).getLastForegroundNotification().extras.getCharSequence("android.text")));
        assertEquals(1, registeredReceivers());
        // Destroying the service removes its foreground notification and its receiver, so the
        // answered call afterwards stores nothing.
        service.destroy();
        assertTrue(shadowOf(manager()).getAllNotifications().stream()
                .noneMatch(n -> app.getString(R.string.content_text).equals(String.valueOf(n.extras.getCharSequence("android.text")))));
        incomingCall("5551234", true);
        assertEquals(0, box.count());

        // A different CallRecordService class, in the service subpackage, is started twice. The
        // count of 1 shows that the second start replaces the first receiver rather than adding
        // another.
        Robolectric.buildService(com.talrono.callrecorder.recorder.service.CallRecordService.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        assertEquals("the other service's restart replaces its receiver", 1, registeredReceivers());
    }
}
