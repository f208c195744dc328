package com.talrono.callrecorder.recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.ui.activities.HomeActivity;

/**
 * Started service (binding returns null) that keeps the phone-state receiver registered through
 * the shared CallRecorderSingleton while showing an ongoing notification.
 */
public class CallRecordService extends Service {

    private static final String TAG = CallRecordService.class.getSimpleName();

    private NotificationManager notificationManager;
    private static final int ONGOING_NOTIFICATION_ID = 56;
    private CallRecorderSingleton recorderSingleton;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 a notification must name a channel, so the channel is created first;
        // older versions build the notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ownNotificationChannel();
        } else {
            defaultNotification();
        }
    }

    /**
     * Fetches the NotificationManager once and caches it in the field.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ownNotificationChannel() {

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for HomeActivity across
        // calls and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        String channelID = "com.talrono.callrecorder";
        String channelName = "Recording service";

        NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.setLightColor(getResources().getColor(R.color.colorPrimaryDark));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // Creating a channel whose id already exists does not reset settings the user has changed,
        // so edits to lights or vibration here have no effect on existing installs.
        getManager().createNotificationChannel(notificationChannel);

        Notification notification = new NotificationCompat.Builder(this, channelID)
                .setSmallIcon(R.drawable.ic_notif_call)
                .setContentTitle(getString(R.string.content_title))
                .setContentText(getString(R.string.content_text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .setChannelId(channelID)
                .build();

        // As on older versions, the notification belongs to the foreground service and goes with it.
        startForeground(ONGOING_NOTIFICATION_ID, notification);
    }

    private void defaultNotification() {
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notif_call)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setContentTitle(getString(R.string.content_title))
                .setContentText(getString(R.string.content_text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        Log.d(TAG, "onCreate: Starting service");

        // The id passed to startForeground must be nonzero. The notification stays while the
        // service runs in the foreground.
        startForeground(ONGOING_NOTIFICATION_ID, notification);
    }

    /**
     * Every start command fetches the singleton again, rebuilds its recorder helper and registers
     * the receiver.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        recorderSingleton = CallRecorderSingleton.getInstance(this);
        recorderSingleton.initRecorder();
        recorderSingleton.startCallReceiver();
        Log.i(TAG, "[onStartCommand] startCallReceiver()");

        // If the process is killed, the system recreates the service and may call onStartCommand
        // with a null intent. The intent is never read here.
        return START_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.i(TAG, "onDestroy: Stopping service. Bye bye!");
            // This is null when onStartCommand never ran. Exceptions from cleanup are only
            // printed, so onDestroy always completes.
            if (recorderSingleton != null) {
                recorderSingleton.unregister();
                recorderSingleton.stopCallRecordService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
