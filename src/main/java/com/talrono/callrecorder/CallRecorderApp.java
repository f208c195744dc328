package com.talrono.callrecorder;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;

import com.talrono.callrecorder.core.session.SessionManager;
import com.talrono.callrecorder.data.MyObjectBox;
import com.talrono.callrecorder.dbx.DbxJobCreator;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

/**
 * Application entry point; it owns the single BoxStore that other components reach through
 * getInstance().boxStore.
 */
public class CallRecorderApp extends MultiDexApplication{

    private static CallRecorderApp instance;

    private static final String TAG = CallRecorderApp.class.getSimpleName();

    public BoxStore boxStore;

    /**
     * Returns null until onCreate has run, and boxStore stays null until the end of onCreate.
     */
    public static CallRecorderApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(this, getString(R.string.ad_mob_app_id));
        // SessionManager gets its context, preferences and editor here, so this must happen
        // before anything reads preferences. The preferences file is named after the package.
        SessionManager.getInstance().initSessionManager(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        instance = this;

        // The store files end up in <filesDir>/objectbox/objectbox; MyObjectBox holds the model.
        // The store opens on the main thread at every process start, before any activity, service
        // or receiver runs.
        boxStore = MyObjectBox.builder().androidContext(this).build();
        JobManager.create(this).addJobCreator(new DbxJobCreator());

    }


}
