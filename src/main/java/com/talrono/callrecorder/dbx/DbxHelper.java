/*
 * Starts Dropbox uploads of call recordings and decides when a sync is due. The access token comes
 * from preferences or, failing that, from the Dropbox Auth result, and is then saved. upload
 * checks for a token and a non-empty file set, initialises the shared client in
 * DropboxClientFactory, starts DbxSyncService and schedules the periodic DbxSyncJob if none
 * exists. shouldSync reads the LAST_SYNC and LAST_SYNC_STATUS values that DbxSyncService writes.
 * One instance per process keeps the context passed to the first getInstance call.
 */
package com.talrono.callrecorder.dbx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dropbox.core.android.Auth;
import com.evernote.android.job.JobManager;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DbxHelper {
    private static final String TAG = DbxHelper.class.getSimpleName();
    private Context mContext;
    private Set<String> mFiles;
    private SharedPreferences prefs;
    private static DbxHelper dbxHelper;

    private DbxHelper(Context context) {
        this.mContext = context;
        prefs = PrefsHelper.getDefaultPreference(context);
    }

    public static DbxHelper getInstance(Context context) {
        if (dbxHelper == null) {
            dbxHelper = new DbxHelper(context);
        }
        return dbxHelper;
    }

    /**
     * A token stored under DBX_AUTH_TOKEN takes priority; Auth.getOAuth2Token is asked only when
     * none is stored, and a non-null result is saved so later calls read it from preferences.
     */
    public String getAccessToken() {
        String mAccessToken = prefs.getString("DBX_AUTH_TOKEN", null);
        Log.i(TAG, "mAccessToken (From Pref) present: " + (mAccessToken != null));
        if (mAccessToken == null) {
            mAccessToken = Auth.getOAuth2Token();
            Log.i(TAG, "mAccessToken (From OAuth) present: " + (mAccessToken != null));
            if (mAccessToken != null) {
                prefs.edit().putString("DBX_AUTH_TOKEN", mAccessToken).apply();
            }
        } else {
            prefs.edit().putString("DBX_AUTH_TOKEN", mAccessToken).apply();
        }
        Log.i(TAG, "mAccessToken present: " + (mAccessToken != null));
        return mAccessToken;
    }

    /**
     * Treats an empty string the same as no token, so validate fails for both.
     */
    public boolean hasToken() {
        String token = getAccessToken();
        return null != token && !token.isEmpty();
    }

    private boolean hasFiles() {
        return mFiles != null && mFiles.size() > 0;
    }

    /**
     * mFiles is replaced on every call and validate reads it, so a null or empty set starts
     * nothing.
     */
    public void upload(Set<String> files) {

        this.mFiles = files;

        if (validate()) {
            String[] fileArr = mFiles.toArray(new String[]{});
            Intent i = new Intent(mContext, DbxSyncService.class);
            i.putExtra("KEY_FILES", fileArr);
            // init must run before startService: the service reads the static client through
            // getClient, which throws until a client exists.
            new DropboxClientFactory(mContext).init(getAccessToken());
            mContext.startService(i);
            // Make sure the periodic sync job is scheduled once
            if (JobManager.instance().getAllJobRequestsForTag(DbxSyncJob.TAG).isEmpty()) {
                DbxSyncJob.schedulePeriodicJob();
            }
        }
    }

    /**
     * Joins the two preferences with "/" only when both are non-empty; otherwise it returns null.
     */
    private String getDirPath() {
        String dir = prefs.getString("PrefDirPath", null);
        String file = prefs.getString("PrefDirName", null);
        if (dir != null && file != null && !dir.isEmpty() && !file.isEmpty()) {
            return dir + "/" + file;
        }
        return null;
    }

    private boolean validate() {
        return hasToken() && hasFiles();
    }

    /**
     * A missing LAST_SYNC reads as 0, so the elapsed time is huge and a first sync is due whenever
     * Wi-Fi is up. A missing status reads as success. With Wi-Fi connected, a sync 25 hours ago or
     * a failed one 1 hour ago gives true; a successful one 23 hours ago gives false.
     */
    public boolean shouldSync() {
        long lastSync = prefs.getLong("LAST_SYNC", 0L);
        long timeDiff = System.currentTimeMillis() - lastSync;
        boolean failed = !prefs.getBoolean("LAST_SYNC_STATUS", true);
        return (failed && hasNetwork()) || (timeDiff >= TimeUnit.HOURS.toMillis(24) && hasNetwork());
    }

    /**
     * Only a connected Wi-Fi network counts; mobile data alone gives false.
     */
    public boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo.isConnected();
        }
        return false;
    }
}
