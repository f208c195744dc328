/*
 * Holds the one process-wide Dropbox client in a static field. The constructor stores preferences
 * in a static field too, so the latest construction wins. init builds a new client when none
 * exists, when no token is saved, or when the given token differs from the saved one. Otherwise
 * the existing client is kept. getClient throws until init has run, and clearClient drops the
 * client so the next init rebuilds it.
 */
package com.talrono.callrecorder.dbx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.talrono.callrecorder.helper.PrefsHelper;

public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;
    private static SharedPreferences prefs;

    public DropboxClientFactory(Context context) {
        prefs = PrefsHelper.getDefaultPreference(context);
    }

    public void init(String accessToken) {
        String savedTokens = null;
        if (prefs != null) {
           savedTokens = prefs.getString("DBX_AUTH_TOKEN", null);
        }
        Log.e("DropboxClientFactory", ":" + (savedTokens != null) + " -> " + (accessToken != null));
        // DbxHelper.upload passes the same token it reads from preferences, so after the first
        // build this normally keeps the existing client.
        if (sDbxClient == null || savedTokens == null || !accessToken.equals(savedTokens)) {
            Log.e("DropboxClientFactory", "accessToken is revoked");
            DbxRequestConfig requestConfig = new DbxRequestConfig("CallRecorder/1.0");
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }

    public static void clearClient() {
    	sDbxClient = null;
    }
}
