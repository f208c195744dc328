/*
 * Maps job tags to jobs for the job library: the DbxSyncJob tag yields a new DbxSyncJob, and every
 * other tag yields null.
 */
package com.talrono.callrecorder.dbx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DbxJobCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case DbxSyncJob.TAG:
                return new DbxSyncJob();
            default:
                return null;
        }
    }
}
