package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.recorder.CallRecordReceiverNew;
import com.talrono.callrecorder.recorder.service.CallRecordService;

/**
 * Instances come only from CallRecorderBuilder, whose constructor stores the default preferences
 * first.
 */
public class CallRecorderManager {

    private static final String TAG = CallRecorderManager.class.getSimpleName();
    public Context context;
    private CallRecordReceiverNew receiver;

    private CallRecorderManager(Context context) {
        this.context = context;
    }

    public final void register() {
        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("android.intent.action.PHONE_STATE");
        callFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");

        if (receiver == null) {
            // Created once and reused, so unregister() and a later register() refer to the same
            // receiver.
            receiver = new CallRecordReceiverNew(this, context);
        }

        context.registerReceiver(receiver, callFilter);
    }

    public final void unregister() {
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is logged and ignored, and the receiver is kept.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the service by explicit class whether or not it is running.
     */
    public final void stopRecording() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, CallRecordService.class);
        context.stopService(serviceIntent);
    }

    public static final class CallRecorderBuilder {

        public Context context;

        /**
         * Every construction overwrites the stored file name, dir name, audio values and display
         * flags with these defaults. Setters must therefore run after construction to take effect.
         */
        public CallRecorderBuilder(Context context) {
            this.context = context;

            PrefsHelper.writePrefString(context, "PrefFileName", "Record");
            PrefsHelper.writePrefString(context, "PrefDirName", "CallRecord");

            String path = PrefsHelper.readPrefString(context, "PrefDirPath");
            // With no stored path, the external storage root is used. Otherwise the existing path
            // is written back unchanged.
            if (path == null) {
                PrefsHelper.writePrefString(context, "PrefDirPath",
                        Environment.getExternalStorageDirectory().getPath());
            } else {
                PrefsHelper.writePrefString(context, "PrefDirPath",
                        path);
            }

            // Stored as given. No value here or in the setters is validated.
            PrefsHelper.writePrefInt(context, "PrefAudioSource", 7);

            PrefsHelper.writePrefInt(context, "PrefAudioEncoder", 1);

            PrefsHelper.writePrefInt(context, "PrefOutputFormat", 3);

            PrefsHelper.writePrefBool(context, "PrefShowSeed", true);
            PrefsHelper.writePrefBool(context, "PrefShowPhoneNumber", true);
        }

        public final CallRecorderBuilder setFileName(String name) {
            PrefsHelper.writePrefString(context, "PrefFileName", name);
            return this;
        }

        public final CallRecorderBuilder setDirName(String folder) {
            PrefsHelper.writePrefString(context, "PrefDirName", folder);
            return this;
        }

        public final CallRecorderBuilder setDirPath(String path) {
            PrefsHelper.writePrefString(context, "PrefDirPath", path);
            return this;
        }

        public final CallRecorderBuilder setAudioSource(int id) {
            PrefsHelper.writePrefInt(context, "PrefAudioSource", id);
            return this;
        }

        public final CallRecorderBuilder setShowSeed(boolean show) {
            PrefsHelper.writePrefBool(context, "PrefShowSeed", show);
            return this;
        }

        public final CallRecorderBuilder setOutputFormat(int format) {
            PrefsHelper.writePrefInt(context, "PrefOutputFormat", format);
            return this;
        }

        public final CallRecorderBuilder setShowPhoneNumber(boolean show) {
            PrefsHelper.writePrefBool(context, "PrefShowPhoneNumber", show);
            return this;
        }

        public final CallRecorderManager build() {
            CallRecorderManager callRecorder = new CallRecorderManager(context);
            // Always sets PrefSaveFile to true, even for a builder reused several times.
            PrefsHelper.writePrefBool(callRecorder.context, "PrefSaveFile", true);
            return callRecorder;
        }
    }

}
