/*
 * Foreground IntentService that uploads every recording known to the CallRecord database to
 * Dropbox. It takes its file list from the database. Each file that still exists is uploaded,
 * overwriting, into a date-named folder. The sync time and status are then saved to preferences
 * for DbxHelper.shouldSync. The result bundle goes to an optional ResultReceiver when the service
 * is destroyed. DropboxClientFactory.init must have run in this process first.
 */
package com.talrono.callrecorder.dbx;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DbxSyncService extends IntentService {
    private static final String TAG = DbxSyncService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 1337;
    private SharedPreferences prefs;
    private DbxClientV2 client;
    boolean uploadSuccess = true;
    /**
     * Set in onHandleIntent and read in onDestroy, so the receiver gets the bundle from the last
     * intent handled before the queue empties.
     */
    private ResultReceiver receiver;
    private Bundle resultData;

    public DbxSyncService() {
        super("DropboxUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PrefsHelper.getDefaultPreference(getApplicationContext());
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), 0);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_refresh)
                .setContentTitle("Synchronising...")
                .setContentText("Your recording are being uploaded")
                .setContentIntent(pendingIntent)
                .setProgress(100, 100, true)
                .build();
        // Runs in the foreground under notification id 1337 for as long as the service lives.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null == intent) return;
        receiver = intent.getParcelableExtra("receiver");
        resultData = new Bundle();
        // Throws IllegalStateException if DropboxClientFactory.init has not run in this process.
        client = DropboxClientFactory.getClient();

        // Upload every recorded file known to the database
        List<CallRecord> callRecordList = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class).getAll();
        // The set drops duplicate paths, so each file is uploaded once; numFiles counts distinct
        // paths, including those no longer on disk.
        Set<String> fileArr = new HashSet<>();
        for (CallRecord callR : callRecordList) {
            fileArr.add(callR.getFilePath());
        }
        resultData.putInt("numFiles", fileArr.size());
        try {
            for (String file : fileArr) {

                File mFile = new File(file);

                if (!mFile.exists()) {
                    continue;
                }
                InputStream in = new FileInputStream(mFile);
                // The date is the text after the last "_" and before the first "." that follows
                // it: "rec_1500000000000.mp4" gives 1500000000000. That value is formatted as
                // yyyy-MM-dd for the folder, and 0 falls back to today's date.
                long dateTime = parseDate(file);
                String fmtDate = dateTime != 0 ? getFmtDate(dateTime) : getFmtDate();
                String fileName = "/" + fmtDate + "/" + mFile.getName();

                Log.i(TAG, "fileName: " + fileName);
                FileMetadata result;
                try {
                    // OVERWRITE makes a repeat upload of the same recording replace the earlier
                    // copy at that path.
                    result = client.files().uploadBuilder(fileName)
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(in);
                } finally {
                    in.close();
                }

                Log.i(TAG, "result: " + result.getName());
            }
            // Reached only if every file uploaded; the first exception skips the rest. A failure
            // leaves LAST_SYNC unchanged and sets the status to false, so shouldSync asks for a
            // retry.
            resultData.putBoolean("syncStatus", true);
            prefs.edit()
                    .putLong("LAST_SYNC", System.currentTimeMillis())
                    .putBoolean("LAST_SYNC_STATUS", true)
                    .apply();
        } catch (DbxException | IOException e) {
            resultData.putBoolean("syncStatus", false);
            prefs.edit()
                    .putBoolean("LAST_SYNC_STATUS", false)
                    .apply();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultData != null && receiver != null) {
            receiver.send(0, resultData);
        }
    }

    /**
     * Lists the whole Dropbox tree recursively, including deleted entries, and follows the cursor
     * until getHasMore is false. Each name starting with PrefFileName is prefixed with getDirPath
     * and treated as already uploaded. For example, a remote "call_1.mp4" with dirPath
     * "/sdcard/Rec/" removes local "/sdcard/Rec/call_1.mp4" from the returned set.
     */
    private Set<String> getFileSet(String[] fileArr) throws DbxException {
        Set<String> uploaded = new HashSet<>();
        Set<String> toBeUploaded;
        String dirPath = getDirPath();
        String prefFileName = prefs.getString("PrefFileName", "");
        ListFolderResult result = client.files()
                .listFolderBuilder("")
                .withRecursive(true)
                .withIncludeDeleted(true)
                .start();

        for (; ; ) {
            for (Metadata metadata : result.getEntries()) {
                String meta = metadata.getName();
                if (meta.startsWith(prefFileName)) {
                    uploaded.add(dirPath + meta);
                }
            }
            if (!result.getHasMore()) {
                break;
            }
            result = client.files().listFolderContinue(result.getCursor());
        }

        toBeUploaded = new HashSet<>(Arrays.asList(fileArr));
        toBeUploaded.removeAll(uploaded);
        return toBeUploaded;
    }

    private String getFmtDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date now = new Date();
        return format.format(now);
    }

    private String getFmtDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date now = new Date(time);
        return format.format(now);
    }

    /**
     * Unlike DbxHelper.getDirPath, this always returns a value and ends with "/", so a remote name
     * can be appended directly.
     */
    private String getDirPath() {
        String dir = PrefsHelper.readPrefString(this, "PrefDirPath");
        String file = PrefsHelper.readPrefString(this, "PrefDirName");
        return dir + "/" + file + "/";
    }

    private Long parseDate(String file) throws NumberFormatException {
        long date = 0L;
        if (null != file && !file.isEmpty()) {
            String[] tokens = TextUtils.split(file, "_");
            String[] temp = TextUtils.split(tokens[tokens.length - 1], "\\.");
            date = Long.valueOf(temp[0]);
        }
        return date;
    }
}
