package com.talrono.callrecorder.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.talrono.callrecorder.helper.PrefsHelper;

import unnamed.CallRecorderManager;

/**
 * Process-wide holder of the recorder helper and the phone-state receiver. The application context
 * of the first getInstance call is kept for all later calls.
 */
public class CallRecorderSingleton {

    private static final String TAG = CallRecorderSingleton.class.getSimpleName();
    private CallRecorderManager callRecordHelper;
    private Context context;
    private CallRecordReceiverNew mCallRecordReceiver;
    private boolean isReceiverRegistered = false;

    private SharedPreferences prefs;

    private CallRecorderSingleton(Context context) {
        // The application context outlives the activity or service that asks first.
        this.context = context.getApplicationContext();
        prefs = PrefsHelper.getDefaultPreference(context.getApplicationContext());
    }

    /**
     * volatile lets a thread that sees a non-null value in the unsynchronized check also see a
     * fully constructed object.
     */
    private static volatile CallRecorderSingleton instance = null;

    /**
     * We implement singleton in the manner of double check mechanism
     * It is thread safe and multiple threads cannot create more than one instance of this class
     *
     * @param context The context of our activity.
     * @return The object of CallRecorderSingleton class
     */

    public static CallRecorderSingleton getInstance(Context context) {
        // Once an instance exists, the context argument of later calls is ignored.
        if (instance == null) {
            synchronized (CallRecorderSingleton.class) {
                if (instance == null)
                    instance = new CallRecorderSingleton(context);
            }
        }

        return instance;
    }

    /**
     * Replaces any earlier helper. The output format falls back to 0 when the key was never
     * stored.
     */
    public void initRecorder() {
        // AudioSource value is set based on the android version
        // Below marshmallow MediaRecorder.AudioSource.VOICE_CALL is used
        // From marshmallow on MediaRecorder.AudioSource.VOICE_COMMUNICATION is used
        int audioSource = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.VOICE_CALL;
        int outputFormat = prefs.getInt("KEY_AUDIO_FORMAT", 0);

        callRecordHelper = new CallRecorderManager.CallRecorderBuilder(context)
                .setFileName("cr")
                .setAudioSource(audioSource)
                .setOutputFormat(outputFormat)
                .build();
    }

    public void toggle(boolean shouldStart) {
        if (callRecordHelper != null) {
            Log.i(TAG, "[toggle] : " + shouldStart);
            if (shouldStart) {
                startCallReceiver();
                tryStartCallRecordService();
            } else {
                stopCallRecordService();
            }
        }
    }

    public void tryStartCallRecordService() {
        try {
            startCallRecordService();
        } catch (Exception e) {
            // The receiver stays registered by toggle, but without the service.
            Log.e(TAG, "[tryStartCallRecordService] the recording service could not start", e);
        }
    }

    public void startCallRecordService() {
        Intent intent = new Intent();
        intent.setClass(context, CallRecordService.class);
        Log.i(TAG, "[startCallRecordService] ");
        context.startService(intent);
    }

    public void stopCallRecordService() {
        Log.i(TAG, "[stopCallRecordService] ");
        Intent intent = new Intent();
        intent.setClass(context, CallRecordService.class);
        // stopService on a service that is not running does nothing.
        context.stopService(intent);
    }

    public void startCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // The receiver object is created once and reused, so unregister() always removes the same
        // instance that was registered. It is registered once until unregister().
        if (mCallRecordReceiver == null) {
            mCallRecordReceiver = new CallRecordReceiverNew(this, context);
        }
        Log.i(TAG, "[startCallReceiver] ");
        if (!isReceiverRegistered) {
            context.registerReceiver(mCallRecordReceiver, intentFilter);
            isReceiverRegistered = true;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That case is only printed, and the field is kept for later re-registration.
     */
    public void unregister() {
        if (mCallRecordReceiver != null) {
            try {
                isReceiverRegistered = false;
                context.unregisterReceiver(mCallRecordReceiver);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
