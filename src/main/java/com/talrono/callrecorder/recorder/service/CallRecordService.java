/*
 * Foreground service that keeps automatic call recording active. onCreate posts an ongoing
 * notification that opens HomeActivity. Each start command builds a CallRecorderManager from the
 * saved recording preferences and registers it, replacing the previous one. onDestroy unregisters
 * the current recorder and stops recording, and START_STICKY asks the system to restart the
 * service if it is killed.
 */
package com.talrono.callrecorder.recorder.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import unnamed.CallRecorderManager;
import com.talrono.callrecorder.helper.PrefsHelper;

public class CallRecordService extends Service {

    private static final String TAG = CallRecordService.class.getSimpleName();
    protected CallRecorderManager recorder;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        // FLAG_UPDATE_CURRENT lets a repeated start reuse the PendingIntent with request code 0
        // and refresh its intent.
        PendingIntent intent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notif_call_p)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setContentTitle("Call Recorder")
                .setContentText("Automatic call recording is enabled")
                .setContentIntent(intent)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        // Running in the foreground under notification id 56 keeps the process less likely to be
        // killed while it waits for calls.
        startForeground(56, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.unregister();
        recorder.stopRecording();
    }

    /**
     * Settings are read on every start, so changes apply from the next start. Each start builds
     * and registers a new recorder, replacing the one held in the field, whose receiver is
     * unregistered first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The field is null on the first start, so there is nothing to unregister yet.
        if (recorder != null) {
            recorder.unregister();
        }
        // All eight settings are read from preferences on each start command.
        String fileName = PrefsHelper.readPrefString(this, "PrefFileName");
        String dirPath = PrefsHelper.readPrefString(this, "PrefDirPath");
        String dirName = PrefsHelper.readPrefString(this, "PrefDirName");
        boolean showSeed = PrefsHelper.readPrefBool(this, "PrefShowSeed");
        boolean showPhone = PrefsHelper.readPrefBool(this, "PrefShowPhoneNumber");
        int format = PrefsHelper.readPrefInt(this, "PrefOutputFormat");
        int source = PrefsHelper.readPrefInt(this, "PrefAudioSource");
        int encoder = PrefsHelper.readPrefInt(this, "PrefAudioEncoder");

        CallRecorderManager.CallRecorderBuilder builder = new CallRecorderManager.CallRecorderBuilder(this)
                .setFileName(fileName)
                .setDirName(dirName)
                .setDirPath(dirPath);
        // The encoder setting is not given to the builder; the value just read is written back to
        // preferences through the builder's context.
        PrefsHelper.writePrefInt(builder.context, "PrefAudioEncoder", encoder);
        recorder = builder
                .setAudioSource(source)
                .setOutputFormat(format)
                .setShowSeed(showSeed)
                .setShowPhoneNumber(showPhone)
                .build();
        // The new recorder is registered only after build, so it uses every setting read on this
        // start.
        recorder.register();

        // After a restart by the system this method runs again and rebuilds the recorder from
        // preferences.
        return START_STICKY;
    }
}
