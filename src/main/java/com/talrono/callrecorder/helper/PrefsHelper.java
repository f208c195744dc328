/*
 * Wraps the app's default SharedPreferences in static read and write helpers for strings, ints and
 * booleans. Each call builds a fresh instance from the given Context, so no state is kept between
 * calls.
 */
package com.talrono.callrecorder.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {

    private static final String defaultValue = null;

    private SharedPreferences preferences;


    private PrefsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }


    /**
     * Returns the same default preferences the helpers use, so callers can read or edit keys
     * directly, as DropboxSyncManager does for its token.
     */
    public static SharedPreferences getDefaultPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * A missing key yields null. readPrefInt yields 0 and readPrefBool yields false.
     */
    public static String readPrefString(Context context, String key) {
        return new PrefsHelper(context).preferences.getString(key, defaultValue);
    }

    public static void writePrefInt(Context context, String key, int value) {
        // commit() writes synchronously, so each write helper returns only after the value has
        // been persisted, and the calling thread waits for it.
        new PrefsHelper(context).getEditor().putInt(key, value).commit();
    }

    public static void writePrefString(Context context, String key, String value) {
        new PrefsHelper(context).getEditor().putString(key, value).commit();
    }

    public static void writePrefBool(Context context, String key, boolean value) {
        new PrefsHelper(context).getEditor().putBoolean(key, value).commit();
    }

    public static int readPrefInt(Context context, String key) {
        // A missing key reads as 0, so a stored 0 and an absent key cannot be told apart; the same
        // holds for false in readPrefBool.
        return new PrefsHelper(context).preferences.getInt(key, 0);
    }

    public static boolean readPrefBool(Context context, String key) {
        return new PrefsHelper(context).preferences.getBoolean(key, false);
    }

}
