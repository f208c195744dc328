/*
 * Coordinates Dropbox uploads. It resolves an auth token from preferences or the Dropbox auth
 * result, then hands pending file paths to DbxSyncService and makes sure a periodic DbxSyncJob is
 * scheduled. A single lazily created instance keeps the first Context passed to getInstance. The
 * accessToken field is shared, and hasAccessToken refreshes it before syncFiles uses it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.dropbox.core.android.AuthActivity;
import com.evernote.android.job.JobManager;
import com.talrono.callrecorder.dbx.DbxSyncJob;
import com.talrono.callrecorder.dbx.DbxSyncService;
import com.talrono.callrecorder.dbx.DropboxClientFactory;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.Set;

public class DropboxSyncManager {

    private static final String TAG = DropboxSyncManager.class.getSimpleName();

    private String accessToken;

    public SharedPreferences preferences;

    private Context context;

    private Set<String> pendingFiles;

    private static DropboxSyncManager instance;

    private DropboxSyncManager(Context context) {
        this.context = context;
        preferences = PrefsHelper.getDefaultPreference(context);
    }

    /**
     * Later calls return the first instance and ignore their Context argument.
     */
    public static DropboxSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new DropboxSyncManager(context);
        }
        return instance;
    }

    public final String getAccessToken() {

        // A stored token takes priority; the auth result is consulted only when none has been
        // saved.
        accessToken = preferences.getString("DBX_AUTH_TOKEN", null);

        if (accessToken == null) {
            String authResultToken = null;
            Intent result = AuthActivity.result;
            if (result != null) {
                String token = result.getStringExtra("ACCESS_TOKEN");
                String secret = result.getStringExtra("ACCESS_SECRET");
                String uid = result.getStringExtra("UID");
                // All three extras must be non-null and non-empty. When they are, the
                // ACCESS_SECRET value becomes the token and is saved under DBX_AUTH_TOKEN, so
                // later calls read it from preferences.
                if (token != null && !token.equals("") && secret != null && !secret.equals("") && uid != null && !uid.equals("")) {
                    authResultToken = secret;
                }
            }
            accessToken = authResultToken;
            if (authResultToken != null)
                preferences.edit().putString("DBX_AUTH_TOKEN", authResultToken).apply();
        } else {
            preferences.edit().putString("DBX_AUTH_TOKEN", accessToken).apply();
        }

        return accessToken;
    }


    @SuppressWarnings("unchecked")
    public final void syncFiles(Set<String> files) {
        pendingFiles = files;
        // Nothing is sent when there is no token or the set is null or empty, but the set is still
        // kept in pendingFiles.
        if (hasAccessToken() && pendingFiles != null)
            if (pendingFiles.size() > 0) {
                // The service receives the paths as a String array under the KEY_FILES extra.
                String[] fileArray = pendingFiles.toArray(new String[0]);
                Intent intent = new Intent(context, DbxSyncService.class);
                intent.putExtra("KEY_FILES", fileArray);
                // Rebuilds the client when the token differs from the stored one.
                new DropboxClientFactory(context).init(accessToken);
                context.startService(intent);
                // Scheduling only when no request with the DbxSyncJob tag exists keeps repeated
                // syncs from stacking duplicate periodic jobs.
                if (JobManager.instance().getAllJobRequestsForTag("DbxSyncJob").isEmpty()) { // check if there is any job scheduled
                    DbxSyncJob.schedulePeriodicJob();
                }
            }
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean hasAccessToken() {
        accessToken = getAccessToken();
        // An empty stored string counts the same as having no token.
        return !(accessToken == null || accessToken.isEmpty());
    }


    public final boolean isNetworkConnected() {
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi counts as connected; a device on mobile data alone yields false.
        return connMan != null && connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();// check if you have access to WiFi network
    }
}
