/*
 * Uploads the recording files of all stored CallRecord entries to Dropbox. onHandleIntent gathers
 * the distinct file paths, uploads each file that exists to a folder named for its recording date,
 * overwriting any earlier copy, and then stores the sync time and status in the default
 * preferences. A foreground notification is shown from onCreate. In onDestroy the result bundle is
 * sent to the caller's ResultReceiver with RESULT_CANCELED.
 */
package com.talrono.callrecorder.recorder.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;

import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.dbx.DropboxClientFactory;
import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;



public class DbxSyncService extends IntentService{

    private static final String TAG = DbxSyncService.class.getSimpleName();

    boolean enabled = true;

    private DbxClientV2 client;
    /**
     * Both are set for each handled intent and read in onDestroy to report the outcome.
     */
    private ResultReceiver receiver;
    private Bundle resultBundle;
    private SharedPreferences prefs;

    public DbxSyncService() {
        // IntentService uses this name for its worker thread.
        super("DropboxUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened once per service instance and used for the LAST_SYNC and LAST_SYNC_STATUS keys.
        prefs = PrefsHelper.getDefaultPreference(getApplicationContext());

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent intent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_refresh)
                .setContentTitle("Synchronising...")
                .setContentText("Your recording are being uploaded")
                .setContentIntent(intent)
                .setProgress(100, 100, true)
                .build();

        // Notification id 1337; the progress bar is indeterminate for the whole sync.
        startForeground(1337, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stay null if no intent was handled, and then nothing is sent.
        if (resultBundle != null && receiver != null) {
            receiver.send(Activity.RESULT_CANCELED, resultBundle);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent does nothing and leaves any earlier receiver and bundle as they were.
        if (intent == null) return;

        receiver = intent.getParcelableExtra("receiver");
        resultBundle = new Bundle();

        client = DropboxClientFactory.getClient();

        List<CallRecord> list = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class).getAll();
        // The set removes duplicates, so a file shared by several records is uploaded once.
        Set<String> filePaths = new HashSet<>();

        for (CallRecord callRecord : list) {
            filePaths.add(callRecord.filePath);
        }

        try {
            for (String file_ : filePaths) {

                File file = new File(file_);
                // Files no longer on disk are skipped without an error.
                if (file.exists()) {
                    FileInputStream in = new FileInputStream(file);

                    // the recording's timestamp is the last "_" part of its file name
                    long timestamp = 0;
                    if (file_ != null && !file_.isEmpty()) {
                        // For example, rec_12_1500000000000.amr gives the last part
                        // 1500000000000.amr. Splitting that on a literal dot gives 1500000000000,
                        // which is read as epoch milliseconds.
                        String s[] = TextUtils.split(file_, "_");
                        String s2[] = TextUtils.split(s[s.length -1], "\\.");
                        timestamp = Long.valueOf(s2[0]);
                    }

                    String dirName = "";
                    // With no timestamp the upload goes under today's date instead.
                    if (timestamp != 0) {
                        dirName = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault()).format(new Date(timestamp));
                    } else {
                        dirName = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault()).format(new Date());
                    }
                    // The destination is a yyyy-MM-dd folder at the Dropbox root plus the local
                    // file name.
                    String destPath = "/"+ dirName +"/"+ file.getName();

                    try {
                        // OVERWRITE makes a repeated sync replace the earlier upload rather than
                        // fail on the existing path.
                        client.files().uploadBuilder(destPath)
                                .withMode(WriteMode.OVERWRITE)
                                .uploadAndFinish(in);
                    } finally {
                        // The stream is closed even when the upload throws.
                        in.close();
                    }

                }
            }
            // numFiles counts distinct paths, including any that were skipped as missing.
            resultBundle.putInt("numFiles", filePaths.size());
            resultBundle.putBoolean("syncStatus", true);
            prefs.edit().putLong("LAST_SYNC", System.currentTimeMillis())
                        .putBoolean("LAST_SYNC_STATUS", true)
                        .apply();

        } catch (DbxException | IOException ex) {
            // Any Dropbox or I/O error stops the remaining uploads. LAST_SYNC keeps its previous
            // time, and only the status is set to false.
            resultBundle.putBoolean("syncStatus", false);
            prefs.edit().putBoolean("LAST_SYNC_STATUS", false)
                    .apply();
            ex.printStackTrace();
        }
    }
}
