package com.talrono.callrecorder.core.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * manages entire session of an app and can get/save any data for to/from SharedPrefs.
 * @see SharedPreferences
 */
public class SessionManager {

    /**
     * Changing any key string below orphans the value already saved under the old key, and reads
     * fall back to their default.
     */
    private static final String TAG = "SessionManager";
    private static SessionManager sessionManager;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;

    // Shared pref mode
    private int PRIVATE_MODE = 0;

    /** User Session Parameters */
    private static final String  IS_LOGIN = "is_login";

    /** Feedback Dialog Parameter */
    private static final String KEY_IS_FEEDBACK_GIVEN = "is_feedback_given";
    private static final String KEY_SHARE_FEEDBACK_COUNTER = "feedback_counter_share";
    private static final String KEY_HOME_FEEDBACK_COUNTER = "feedback_counter_home";
    private static final String KEY_IS_CONFIRM_AGREEMENT = "KEY_IS_CONFIRM_AGREEMENT";

    /** In App Purchase Param */
    public static final String KEY_IS_PURCHASED_AD_FREE = "is_purchased_ad_free";
    /**
     * Public so other classes can refer to the same purchase keys used by this file.
     */
    public static final String KEY_IS_PURCHASED_RESTORE = "is_purchased_restore";


    /** Just one time and singleton always, get instance of its own */
    public static SessionManager getInstance(){
        // The instance is created lazily on the first call and is not synchronized. Its pref and
        // editor stay null until initSessionManager runs.
        if(sessionManager == null){
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    /** this method must be called before any other method of this manager */
    public void initSessionManager(Context context){
        /*
         *  1st we need the package name of the application not of this class
         *  because of many manager can be available with different applications
         *  so every app has its own pref file with
        */
        /** 1st get this context and prepare shared pref and its editor */
        this._context = context;
        // The file is named after the app package, so each app using this class gets its own prefs
        // file. PRIVATE_MODE 0 equals Context.MODE_PRIVATE.
        pref = _context.getSharedPreferences(context.getApplicationInfo().packageName, PRIVATE_MODE);
        // A single editor is kept and reused by every setter. Each setter commits right after its
        // put.
        editor = pref.edit();
    }

    public boolean isPurchasedAdFree() {
        // Returns false until a purchase has been saved.
        return pref.getBoolean(KEY_IS_PURCHASED_AD_FREE, false);
    }

    public void setIsPurchaseAdFree(boolean isPurchaseAdFree) {
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked here.
        Log.i(TAG, "Purchase status changed to: " + isPurchaseAdFree);
        editor.putBoolean(KEY_IS_PURCHASED_AD_FREE, isPurchaseAdFree);
        // commit changes
        editor.commit();
    }

    public void setIsPurchasedRestore(boolean isPurchasedRestore) {
        Log.i(TAG, "Purchase Restore status changed to: " + isPurchasedRestore);
        editor.putBoolean(KEY_IS_PURCHASED_RESTORE, isPurchasedRestore);
        editor.commit();
    }

    public boolean isPurchasedRestore() {
        return pref.getBoolean(KEY_IS_PURCHASED_RESTORE, false);
    }


    /**
     * The value is boxed from a primitive read, so it is never null.
     */
    public Boolean IsFeedBackGiven(){
        return pref.getBoolean(KEY_IS_FEEDBACK_GIVEN, false);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setKeyIsFeedBackGiven(Boolean bFeedGiven){
        Log.i(TAG, "KeyNewIsFeedBackGiven changed to :" + bFeedGiven);
        editor.putBoolean(KEY_IS_FEEDBACK_GIVEN, bFeedGiven);
        editor.commit();
    }

    public int getFeedBackCounterShare(){
        // Returns 0 until a value is stored. The stored value is whatever the caller passes, with
        // no range check.
        return pref.getInt(KEY_SHARE_FEEDBACK_COUNTER, 0);
    }

    public void setKeyNewFeedBackCounterShare(int iFeedBackCounterShare){
        Log.i(TAG, "KeyNewFeedBackCounterShare changed to :" + iFeedBackCounterShare);
        editor.putInt(KEY_SHARE_FEEDBACK_COUNTER, iFeedBackCounterShare);
        editor.commit();
    }

    public int getFeedBackCounterHome(){
        return pref.getInt(KEY_HOME_FEEDBACK_COUNTER, 0);
    }

    public void setKeyNewFeedBackCounterHome(int iFeedBackCounterHome){
        Log.i(TAG, "KeyNewFeedBackCounterHome changed to :" + iFeedBackCounterHome);
        editor.putInt(KEY_HOME_FEEDBACK_COUNTER, iFeedBackCounterHome);
        editor.commit();
    }

    public boolean isUserConfirmAgreement(){
        return pref.getBoolean(KEY_IS_CONFIRM_AGREEMENT, false);
    }

    public void setUserConfirmAgreement(boolean isUserConfirmAgreement){
        Log.i(TAG, "setKeyNewFeedBackCounterHome changed to :" + isUserConfirmAgreement);
        editor.putBoolean(KEY_IS_CONFIRM_AGREEMENT, isUserConfirmAgreement);
        editor.commit();
    }

    /** Check Login method will check user login status */
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    /** create login session*/
    public void doLogin(){
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    /** clear data while log out */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in this file, not just the login flag: purchase flags,
        // feedback counters and the agreement flag are wiped too.
        editor.commit();
    }

}
