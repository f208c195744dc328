/*
 * Opens web links and Play Store pages from an activity, and falls back when no app can handle the
 * intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class IntentUtils {
    public static void openUrl(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(!url.startsWith("https://") && !url.startsWith("http://") ? "http://" + url : url));
        try {
            activity.startActivity(browserIntent);
        } catch (Throwable e) {
            Toast.makeText(activity, "Please install browser", Toast.LENGTH_LONG).show();
        }

    }

    public static void openPlayStore(Activity activity, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent playIntent = new Intent("android.intent.action.VIEW", uri);
            // Starts the store page in a new task.
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(playIntent);
        } catch (Throwable e) {
            // No market app: fall back to the web store page
            openUrl(activity, "http://play.google.com/store/apps/details?id=" + packageName);
        }

    }
}
