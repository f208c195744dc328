package com.talrono.callrecorder.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.talrono.callrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public AppUtils() {
    }

    /**
     * Validates the url. If the url does not start with http:// or https://, prepends http://.
     *
     * @param url url to be validated
     * @return actual url
     */
    public static String validateUrl(String url) {
        if (!(url.startsWith("https://") || url.startsWith("http://"))) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Opens and await the user to send the mail
     *
     * @param activity
     * @param emailId
     * @param subject
     * @param body
     */
    public static void openMailer(Activity activity, String emailId, String subject, String body) {

        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; emailId fills the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailId, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser is shown only when at least one app handles the mailto intent; otherwise the
        // user gets a toast.
        List<ResolveInfo> gmails = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (gmails.size() > 0) {
            activity.startActivity(Intent.createChooser(intent, "Send email"));
        } else {
            Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens and await the user to send the mail with attachment
     *
     * @param activity   context
     * @param mailId     recipient mail id
     * @param subject    subject content
     * @param body       body of mail
     * @param attachment file location to attach it to mail.
     */


    public static void openMailer(Activity activity, String mailId, String subject, String body, File attachment) {

        // ACTION_SENDTO carries no attachment, so the mail is an ACTION_SEND whose mailto selector
        // still limits handlers to mail apps; the file goes out as a content URI they may read.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mailId, null)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", attachment));

        List<ResolveInfo> gmails = activity.getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_ALL);
        if (gmails.size() > 0) {
            activity.startActivity(Intent.createChooser(emailIntent, "Send email"));
        } else {
            Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the given url in a web browser.
     *
     * @param activity activity object
     * @param url      url that is to be opened in the browser
     */
    public static void openBrowser(Activity activity, String url) {
        // Any failure, including having no browser installed, ends in a toast rather than a crash.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(validateUrl(url)));
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            Toast.makeText(activity, "Please install browser", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the app and device details block, led by two blank lines so it can be appended to a
     * mail body.
     */
    public static String attachFooter(Context context) {

        DeviceUtils utils = new DeviceUtils(context);

        return "\n\nApp Name: " + context.getString(R.string.app_name)
                + "\nApp Package Name: " + utils.getApplicationPackageName()
                + "\nApp Version: " + utils.getApplicationVersion()
                + "\n\nDevice Platform: Android(" + utils.getDeviceModelName()
                + ")\nDevice OS: " + utils.getOSVersion();
    }


    public static void openAppInStore(Activity activity, String appName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
        } catch (Throwable t) {
            openBrowser(activity, "http://play.google.com/store/apps/details?id=" + appName);
        }
    }

    /**
     * Opens app company in market place of Google play
     *
     * @param activity     current activity
     * @param developerKey developer key
     */

    public static void openOBLabInStore(Activity activity, String developerKey) {
        // The browser fallback opens a fixed developer page, not the one named by developerKey.
        try {
            Uri uri = Uri.parse("market://developer?id=" + developerKey);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            AppUtils.openBrowser(activity, "https://play.google.com/store/apps/developer?id=Sample+Developer");
        }
    }


    /**
     * The shared text is str followed directly by share_email_body and this app's store link, with
     * no separator added after str.
     */
    public static void shareText(Activity activity, String str, String subject, String title) {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, str + activity.getString(R.string.share_email_body) + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());

        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Throwable t) {
            Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Share Post image to other social media platforms
     *
     * @param activity
     * @param imageUri
     */

    public static void shareImageBitmap(Activity activity, String imageUri) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.parse(imageUri));

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // This single Uri, put later under the same EXTRA_STREAM key, replaces the list put
            // just above.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            intent.setType("image/*");
            String email_body = activity.getString(R.string.share_email_body);
            intent.putExtra(Intent.EXTRA_TEXT, email_body + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // Started without a chooser; any exception, such as no matching app, ends in a toast.
            activity.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(activity, R.string.err_no_app_found, Toast.LENGTH_LONG).show();
        }
    }

}
