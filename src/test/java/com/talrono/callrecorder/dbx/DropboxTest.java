/*
 * Drives the Dropbox screen, the upload service and the periodic sync job against a local
 * DropboxServer that mirrors uploads into a folder under the app's cache directory. Sign-in works
 * by leaving a result on Dropbox's AuthActivity, whose static result the screen reads when it
 * resumes. The token then lives in the default preferences under "DBX_AUTH_TOKEN". A sync is
 * traced from the button click to the started DbxSyncService, and its outcome is read back from
 * "LAST_SYNC_STATUS" and the latest toast. The periodic job runs directly through android-job's
 * common proxy, so its decision shows up as a started service or none.
 */
package com.talrono.callrecorder.dbx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.talrono.callrecorder.AppSingletons;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.settings.SettingsTest;
import com.talrono.callrecorder.ui.activities.DropboxActivity;
import com.talrono.callrecorder.ui.activities.HomeActivity;
import com.talrono.callrecorder.ui.HomeScreenTest;

import dropboxserver.DropboxServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Dropbox screen, the upload service and the periodic sync job. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Folder where the server writes what it receives; a test checks that it is absent to prove
     * nothing was uploaded.
     */
    File dropboxFolder;
    DropboxServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the shared singletons and the static sign-in result, so one test's login cannot
        // leak into the next.
        AppSingletons.reset();
        AuthActivity.result = null;
        // With an inline executor, AsyncTask work runs on the calling thread, so its results are
        // in place once the click or idle returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        dropboxFolder = new File(app.getCacheDir(), "dropbox");
        server = DropboxServer.start(dropboxFolder);
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a fresh one on the same
        // folder.
        server.stop();
    }

    /** The result that Dropbox's AuthActivity leaves once the user has signed in. */
    static Intent signedIn(String token) {
        // The token goes in the secret extra, with the "oauth2:" marker in the token extra and a
        // uid alongside; the sign-in test shows the screen stores exactly the secret value.
        return new Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, token).putExtra(AuthActivity.EXTRA_UID, "42");
    }

    /**
     * Saves a favourite incoming record for "Ann" at HomeScreenTest.NOON and writes three bytes to
     * its file, so an upload can be compared byte for byte.
     */
    static File recordingWithBytes() throws Exception {
        CallRecord record = HomeScreenTest.saved(CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class),
                "Ann", "IN", HomeScreenTest.NOON, true);
        File file = new File(record.filePath);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    void wifi(boolean connected) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Only the wifi network type is replaced; its detailed state and its connected flag both
        // follow the argument.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted UI updates and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInStoresTheTokenAndLogoutRevokesIt() throws Exception {
        ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class).setup();
        DropboxActivity activity = controller.get();
        activity.findViewById(R.id.login).performClick();
        idle();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());

        String token = server.newToken();
        AuthActivity.result = signedIn(token);
        // Pausing and resuming makes the screen read AuthActivity.result, which is where the token
        // is taken and saved.
        controller.pause().resume();
        assertEquals(token, prefs.getString("DBX_AUTH_TOKEN", null));
        TextView title = activity.findViewById(R.id.loginTitleText);
        assertEquals(app.getString(R.string.log_out), title.getText().toString());

        // The same button now logs out, since its title reads "log out".
        activity.findViewById(R.id.login).performClick();
        idle();
        assertNull(prefs.getString("DBX_AUTH_TOKEN", null));
        assertEquals(app.getString(R.string.login), title.getText().toString());
        assertEquals(app.getString(R.string.dbx_login_subtext),
                ((TextView) activity.findViewById(R.id.log_subtext)).getText().toString());

        // Logout sticks, though Dropbox's AuthActivity still holds its sign-in result.
        DropboxActivity reopened = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        assertEquals(app.getString(R.string.login),
                ((TextView) reopened.findViewById(R.id.loginTitleText)).getText().toString());
        wifi(true);
        reopened.findViewById(R.id.sync).performClick();
        // The token check comes first: wifi is up here, yet the toast asks for a login and no
        // service starts.
        assertEquals("Please log in to sync.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // Row 3 of settings opens the Cloud choice. Picking item 0 puts the Dropbox login row at
        // position 0, whose title must still read "Login".
        HomeActivity home = SettingsTest.openSettings();
        SettingsTest.tapRow(home, 3);
        SettingsTest.choose(0);
        assertEquals("Login", ((TextView) SettingsTest.rows(home).getChildAt(0)
                .findViewById(R.id.setting_title)).getText().toString());
        assertNull(prefs.getString("DBX_AUTH_TOKEN", null));

        // Revoked at Dropbox: a sync that still uses the token is refused.
        recordingWithBytes();
        // Putting the logged-out token back by hand makes the service talk to the server with a
        // token the server no longer accepts.
        prefs.edit().putString("DBX_AUTH_TOKEN", token).apply();
        assertEquals("Problem syncing files. Please try again later.", syncFromTheScreen());
        assertFalse(prefs.getBoolean("LAST_SYNC_STATUS", true));
        assertFalse(dropboxFolder.exists());
    }

    @Test
    public void syncNeedsATokenAndWifi() {
        DropboxActivity activity = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        activity.findViewById(R.id.sync).performClick();
        assertEquals("Please log in to sync.", ShadowToast.getTextOfLatestToast());

        prefs.edit().putString("DBX_AUTH_TOKEN", "token-1").apply();
        wifi(false);
        activity.findViewById(R.id.sync).performClick();
        assertEquals("No network connectivity", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Starts the screen's sync, runs the service the screen started, and returns its toast. */
    String syncFromTheScreen() throws InterruptedException {
        // Removing the status first lets the wait loop below tell this run's outcome from an
        // earlier one.
        prefs.edit().remove("LAST_SYNC_STATUS").apply();
        wifi(true);
        DropboxActivity activity = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        // Clearing the list of started services makes the next started service the one this click
        // launched.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.sync).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DbxSyncService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent the screen sent, so whatever extras the
        // screen added reach onStartCommand.
        ServiceController<DbxSyncService> service = Robolectric.buildService(DbxSyncService.class, started).create().startCommand(0, 1);
        // The upload finishes off the test thread, so the loop polls for the status key every 50
        // ms and gives up after 600 tries, about 30 seconds.
        for (int i = 0; i < 600 && !prefs.contains("LAST_SYNC_STATUS"); i++) {
            Thread.sleep(50);
        }
        service.destroy();
        // Idling lets the toast the service posted reach the main looper before it is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void syncWithNothingToUpload() throws Exception {
        prefs.edit().putString("DBX_AUTH_TOKEN", "token-1").apply();
        // With a token and no saved recordings, the service reports nothing to upload yet still
        // stores a successful status.
        assertEquals("No files to upload", syncFromTheScreen());
        assertTrue(prefs.getBoolean("LAST_SYNC_STATUS", false));
    }

    @Test
    public void syncUploadsEachRecordingUnderItsDay() throws Exception {
        File recording = recordingWithBytes();
        // The token arrives through AuthActivity.result rather than preferences. The screen's
        // setup resumes it, which stores the token before the click.
        AuthActivity.result = signedIn(server.newToken());
        assertEquals("Sync successful", syncFromTheScreen());
        // The expected folder is NOON formatted as year-month-day in the default locale and time
        // zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(HomeScreenTest.NOON));
        File uploaded = new File(dropboxFolder, day + "/" + recording.getName());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(uploaded.toPath()));
        assertTrue(prefs.getBoolean("LAST_SYNC_STATUS", false));
        assertTrue(prefs.contains("LAST_SYNC"));
    }

    @Test
    public void periodicJobUploadsOnlyWhenShouldSyncSaysSo() {
        // A recent sync time with a successful status makes the job skip. Otherwise it hands over
        // the single file in "KEY_FILES".
        prefs.edit().putString("DBX_AUTH_TOKEN", "token-1")
                .putStringSet("KEY_FILES", Set.of("/sdcard/CallRecord/cr_incoming_1_1.amr"))
                .putLong("LAST_SYNC", System.currentTimeMillis()).putBoolean("LAST_SYNC_STATUS", true).apply();
        wifi(true);
        assertEquals(Job.Result.SUCCESS, runSyncJob());
        assertNull("synced less than a day ago", shadowOf(app).getNextStartedService());

        // Only the status changes here, so a failed last sync is enough to start an upload, even
        // within the day.
        prefs.edit().putBoolean("LAST_SYNC_STATUS", false).apply();
        assertEquals(Job.Result.SUCCESS, runSyncJob());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(DbxSyncService.class.getName(), upload.getComponent().getClassName());
        // The job passes the stored paths as a string array extra under the same "KEY_FILES" name.
        assertEquals("/sdcard/CallRecord/cr_incoming_1_1.amr", upload.getStringArrayExtra("KEY_FILES")[0]);
    }

    /** Runs DbxSyncJob as android-job's service does, through the app's JobManager and creator. */
    Job.Result runSyncJob() {
        // startNow asks for immediate execution, and the request's id ties the proxy to this job.
        JobRequest request = new JobRequest.Builder(DbxSyncJob.TAG).startNow().build();
        // A created PlatformJobService gives the proxy a real service context to run in.
        PlatformJobService service = Robolectric.buildService(PlatformJobService.class).create().get();
        // executeJobRequest waits for the job and returns its result, which each test compares
        // with SUCCESS.
        return new JobProxy.Common(service, new JobCat("DropboxTest"), request.getJobId())
                .executeJobRequest(request, null);
    }
}
