/*
 * Lets the user sign in to or out of Dropbox and start a sync through DbxSyncService. Login state
 * comes from DropboxSyncManager's hasAccessToken, checked on each tap and on resume, where a held
 * token switches the login row to log-out labels. A sync tap sets up the Dropbox client with the
 * access token and starts the service, passing a CallbackResultReceiver whose results return to
 * onResult as toasts. Logout runs RevokeTokenTask, which revokes the token in the background and
 * then resets the stored token and labels on the main thread.
 */
package com.talrono.callrecorder.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dropbox.core.DbxException;
import com.dropbox.core.android.AuthActivity;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.dbx.DbxSyncService;
import com.talrono.callrecorder.dbx.DropboxClientFactory;
import com.talrono.callrecorder.helper.PrefsHelper;

import unnamed.CallbackResultReceiver;
import unnamed.DropboxAuthTask;
import unnamed.DropboxSyncManager;

public class DropboxActivity extends BaseActivity implements View.OnClickListener, CallbackResultReceiver.ResultListener {
    private static final String TAG = DropboxActivity.class.getSimpleName();
    
    private SharedPreferences prefs;
    private DropboxSyncManager dropboxSession;

    private TextView loginTitle;
    private TextView loginSubtext;
    private String authToken;
    public CallbackResultReceiver syncReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropbox);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.inflateMenu(R.menu.menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dropbox Backup and Sync");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The handler is created on the main thread; the receiver goes to the service as the
        // "receiver" extra and reports back through its listener field, set to this activity.
        syncReceiver = new CallbackResultReceiver(new Handler());
        syncReceiver.listener = this;

        prefs = PrefsHelper.getDefaultPreference(getApplicationContext());
        dropboxSession = DropboxSyncManager.getInstance(getApplicationContext());

        LinearLayout loginButton = findViewById(R.id.login);
        LinearLayout syncButton = findViewById(R.id.sync);
        loginButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);

        loginTitle = findViewById(R.id.loginTitleText);
        loginSubtext = findViewById(R.id.log_subtext);

        if (authToken != null) {
            loginTitle.setText(R.string.log_out);
            loginSubtext.setText(R.string.dbx_logout_subtext);
        }
        // Reads the token saved under "DBX_AUTH_TOKEN", the same key RevokeTokenTask clears.
        authToken = prefs.getString("DBX_AUTH_TOKEN", null);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only switches to the log-out labels; RevokeTokenTask restores the log-in labels after
        // logout.
        if (dropboxSession.hasAccessToken()) {
            loginTitle.setText(R.string.log_out);
            loginSubtext.setText(R.string.dbx_logout_subtext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                if (!dropboxSession.hasAccessToken()) {
                    // With no token the app key resource starts sign-in; with a token the same tap
                    // revokes it instead.
                    new DropboxAuthTask(this).execute(getString(R.string.app_key));
                } else {
                    new RevokeTokenTask().execute();
                }
                break;
            case R.id.sync:
                if (dropboxSession.hasAccessToken()) {
                    // Both checks must pass before the client is set up; each failure shows its
                    // own toast and starts nothing.
                    if (dropboxSession.isNetworkConnected()) {
                        new DropboxClientFactory(this).init(dropboxSession.getAccessToken());
                        Intent intent = new Intent(this, DbxSyncService.class);
                        intent.putExtra("receiver", syncReceiver);
                        startService(intent);
                    } else Toast.makeText(this, "No network connectivity", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(this, "Please log in to sync.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onResult(int resultCode, Bundle resultData) {
        // Only result code 0 is handled. A "numFiles" of 0, also the default when the key is
        // missing, shows "No files to upload". Otherwise "syncStatus" picks the toast: numFiles 3
        // with syncStatus false, or missing, shows the retry message.
        if (resultCode == 0) {
            if (resultData != null) {
                int option = resultData.getInt("numFiles", 0);
                if (option == 0) {
                    Toast.makeText(this, "No files to upload", Toast.LENGTH_SHORT).show();
                } else {
                    boolean succeeded = resultData.getBoolean("syncStatus");
                    Toast.makeText(this, succeeded ? "Sync successful" : "Problem syncing files. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Revokes the token on a background thread, then resets the labels, the stored token and the
     * sign-in result that Dropbox's AuthActivity keeps on the main thread, so logout sticks.
     */
    final class RevokeTokenTask extends AsyncTask {

        /**
         * A DbxException is printed and swallowed, so onPostExecute still clears the local login
         * even when the remote revocation failed.
         */
        private Void revokeToken() {
            try {
                new DropboxClientFactory(getApplicationContext()).init(dropboxSession.getAccessToken());
                DropboxClientFactory.getClient().auth().tokenRevoke();
            } catch (DbxException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.revokeToken();
        }

        @Override
        protected final void onPostExecute(final Object result) {
            super.onPostExecute(result);
            loginTitle.setText(getString(R.string.login));
            loginSubtext.setText(getString(R.string.dbx_login_subtext));
            // Putting null for a key removes it from SharedPreferences, so the next getString
            // there returns its default, null.
            prefs.edit().putString("DBX_AUTH_TOKEN", null).apply();
            AuthActivity.result = null;
        }
    }
}
