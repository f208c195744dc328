/*
 * Background job that reads the KEY_FILES string set from preferences and, when
 * DbxHelper.shouldSync agrees, passes it to DbxHelper.upload, which starts the upload service. The
 * periodic request repeats every 24 hours and enforces an unmetered network and a battery that is
 * not low. The immediate request runs once with no requirements. Both use TAG, which DbxJobCreator
 * maps back to this class.
 */
package com.talrono.callrecorder.dbx;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DbxSyncJob extends Job {
    public static final String TAG = "DbxSyncJob";

    public static void schedulePeriodicJob() {
        new JobRequest.Builder(DbxSyncJob.TAG)
                .setPeriodic(TimeUnit.HOURS.toMillis(24))
                .setRequiredNetworkType(JobRequest.NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }

    public static void runJobImmediately() {
        new JobRequest.Builder(DbxSyncJob.TAG)
                .startNow()
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        SharedPreferences prefs = PrefsHelper.getDefaultPreference(getContext());
        // The empty default set makes upload's validation fail, so nothing starts when no files
        // are stored.
        Set<String> files = prefs.getStringSet("KEY_FILES", new HashSet<String>());
        if (DbxHelper.getInstance(getContext()).shouldSync()) {
            DbxHelper.getInstance(getContext()).upload(files);
        }
        // Reports success whether or not a sync ran; the service records the upload outcome in
        // preferences instead.
        return Result.SUCCESS;
    }
}
