package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.android.Auth;

/**
 * Starts Dropbox sign-in with the app key it is given; Dropbox's AuthActivity returns the token.
 */
public final class DropboxAuthTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public DropboxAuthTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appKey) {
        Auth.startOAuth2Authentication(context, appKey[0]);
        return null;
    }
}
