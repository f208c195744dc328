package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default shared preferences; each call wraps a fresh instance.
 */
public final class PreferenceStore {

    private static final String defaultValue = null;

    private SharedPreferences preferences;


    private PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }


    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * A missing key yields null. getInt yields 0 and getBoolean yields false.
     */
    public static String getString(Context context, String key) {
        return new PreferenceStore(context).preferences.getString(key, defaultValue);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the value is stored.
     */
    public static void putInt2(Context context, String key, int value) {
        new PreferenceStore(context).getEditor().putInt(key, value).commit();
    }

    public static void putString2(Context context, String key, String value) {
        new PreferenceStore(context).getEditor().putString(key, value).commit();
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        new PreferenceStore(context).getEditor().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return new PreferenceStore(context).preferences.getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return new PreferenceStore(context).preferences.getBoolean(key, false);
    }

}
