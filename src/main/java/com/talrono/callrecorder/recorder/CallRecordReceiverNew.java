/*
 * Decides from the saved preferences whether to record each call that PhoneCallReceiver reports,
 * records it with a MediaRecorder and stores a CallRecord in ObjectBox when the call ends. The
 * incoming and outgoing handlers apply the mode rules and then call startRecord. startRecord
 * builds the CallRecord, looks up the contact, posts the in-progress notification, names the file
 * and starts the recorder. The end handlers call stopRecord, which saves the record, adds the file
 * to the KEY_FILES set, swaps in the finished notification and releases the recorder. The two
 * steps share callRecord, notifFlag, startTime, audioFile and the static recorder, so a stop only
 * has effect after a start.
 */
package com.talrono.callrecorder.recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.helper.PrefsHelper;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CallRecorderManager;

/**
 * Records a call with MediaRecorder when PhoneCallReceiver reports an answered incoming call or a
 * started outgoing call, and stops on either end event. Mode 0 records every number except the
 * filtered ones, and an unset mode counts as 0. Mode 1 records only numbers in the record list.
 * Any other mode records nothing.
 */
public class CallRecordReceiverNew extends PhoneCallReceiver {
    private static final String TAG = CallRecordReceiverNew.class.getSimpleName();

    /**
     * One builder serves both notifications: startRecord sets the in-progress text on it and
     * showNotif later sets the finished text.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * True only from a successful recorder.start() until stopRecord stops that recorder; it guards
     * the stop call.
     */
    private boolean isRecordStarted = false;
    private SharedPreferences prefs;
    /**
     * Milliseconds since the epoch, taken when recording starts; stopRecord subtracts it from
     * endTime to get the duration.
     */
    private long startTime;
    private long endTime;
    /**
     * Static, so one recorder is shared by every instance of this class. startRecord stops any
     * recorder that is still present before it makes a new one.
     */
    private static MediaRecorder recorder;
    private File audioFile;
    public static final String ACTION_IN = "android.intent.action.PHONE_STATE";
    public static final String ACTION_OUT = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String EXTRA_PHONE_NUMBER = "android.intent.extra.PHONE_NUMBER";
    private BoxStore boxStore;
    private Box<CallRecord> callRecordBox;

    /**
     * Set in the constructor and read again at the start of each call, so a change in the settings
     * applies to the next call.
     */
    private int defaultRecordingMode;
    private Set<String> filteredContacts, recordContacts;

    /**
     * Builds the receiver with the CallRecorderSingleton instance for this context.
     */
    public CallRecordReceiverNew(CallRecorderManager callRecordHelper, Context context) {
        this(CallRecorderSingleton.getInstance(context), context);
    }

    private boolean showingNotif = false;
    /**
     * Made by startRecord and cleared by stopRecord right after it is stored, so it holds the
     * record for at most one call at a time.
     */
    private CallRecord callRecord;
    private Context mContext;
    /**
     * Set when a call is chosen for recording. stopRecord clears it after it shows the finished
     * notification, so that notification appears once per chosen call.
     */
    private boolean notifFlag = false;
    private String number;
    protected CallRecorderSingleton callRecorderSingleton;

    /**
     * Reads the mode and both contact sets, prepares the notification builder for this Android
     * version and opens the CallRecord box. mContext must be set first, because both notification
     * setups use it.
     */
    public CallRecordReceiverNew(CallRecorderSingleton callRecorderSingleton, Context context) {
        this.callRecorderSingleton = callRecorderSingleton;
        mContext = context;
        prefs = PrefsHelper.getDefaultPreference(mContext.getApplicationContext());
        Log.i(TAG, "[CallRecordReceiver] ");
        // 0 ("Record all") when the preference is unset, as FiltersFragment shows it.
        defaultRecordingMode = PrefsHelper.getDefaultPreference(mContext).getInt("KEY_DEFAULT_RECORDING_MODE", 0);
        Log.i(TAG, "CallRecordReceiver [defaultRecordingMode] : " + defaultRecordingMode);
        filteredContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_FILTER", null);
        recordContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_RECORD", null);
        // Create notification builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ownNotificationChannel();
        } else {
            defaultNotification();
        }

        boxStore = CallRecorderApp.getInstance().boxStore;
        callRecordBox = boxStore.boxFor(CallRecord.class);// It is Box Database
    }

    /**
     * Both setup branches set this field, so the null checks in startRecord and showNotif pass
     * after construction.
     */
    NotificationManager notificationManager;
    private static final String NOTIFICATION_CHANNEL_ID = "com.talrono.callrecorder";
    private static final int ONGOING_NOTIFICATION_ID = 56;

    /**
     * The in-progress and finished notifications both use ID 1, so the finished one replaces the
     * in-progress one in place.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Gets the system service on first use and reuses it after that.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ownNotificationChannel() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0 /* request code */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Recording service", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationChannel.setLightColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getManager().createNotificationChannel(notificationChannel);
        mNotificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        Notification notification = mNotificationBuilder.setSmallIcon(R.drawable.ic_notif_call)
                .setContentTitle(mContext.getString(R.string.content_title))
                .setContentText(mContext.getString(R.string.call_progress))
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(true)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .build();
        notificationManager.notify(2, notification);
    }

    /**
     * The builder for versions before O has no channel. Unlike the O branch, nothing is posted
     * here.
     */
    private void defaultNotification() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        PendingIntent pic = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_microphone)
                .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                .setContentTitle(mContext.getString(R.string.content_title))
                .setContentText(mContext.getString(R.string.call_progress))
                .setContentIntent(pic)
                .setAutoCancel(true);

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    protected void onIncomingCallAnswered(Context context, String number, Date start) {
        Log.i(TAG, "onIncomingCallAnswered() =>" + number);
        try {
            defaultRecordingMode = PrefsHelper.getDefaultPreference(mContext).getInt("KEY_DEFAULT_RECORDING_MODE", 0);
            Log.i(TAG, "CallRecordReceiver [defaultRecordingMode] : " + defaultRecordingMode);
            filteredContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_FILTER", null);
            recordContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_RECORD", null);
            switch (defaultRecordingMode) {
                case 0:
                    //check in ignored
                    if (filteredContacts != null && filteredContacts.size() > 0) {
                        Log.i(TAG, "filteredContacts: " + filteredContacts.toString());
                        List<String> incomingTemp = new ArrayList<>(filteredContacts);
                        for (String tempNumber : incomingTemp) {
                            Log.i(TAG, "tempNumber: " + tempNumber);
                            // A match in either direction by substring. For example, the filter
                            // entry "5551234" matches the incoming "+15551234" because the
                            // incoming number contains it, so that call is skipped.
                            if (tempNumber.contains(number) || number.contains(tempNumber)) {
                                Log.i(TAG, "Incoming call from ignored number " + number);
                                return;
                            }
                        }
                    } else {
                        Log.e(TAG, "No contact found as ignored");
                    }
                    // Reached when no filter entry matches, or when the filter set is null or
                    // empty.
                    this.number = number;
                    notifFlag = true;
                    startRecord(context, "incoming", number);
                    break;
                case 1:
                    //check in recorded
                    if (recordContacts != null && recordContacts.size() > 0) {
                        Log.i(TAG, "recordContacts: " + recordContacts.toString());
                        List<String> incomingTemp = new ArrayList<>(recordContacts);
                        for (String tempNumber : incomingTemp) {
                            Log.i(TAG, "tempNumber: " + tempNumber);
                            // Uses the same two-way substring test as mode 0. The first matching
                            // entry starts the recording and ends the loop.
                            if (tempNumber.contains(number) || number.contains(tempNumber)) {
                                Log.i(TAG, "Incoming call from record number " + number);
                                this.number = number;
                                notifFlag = true;
                                startRecord(context, "incoming", number);
                                return;
                            }
                        }
                    } else {
                        Log.e(TAG, "No contact found as record");
                    }
                    // When the record set is empty or nothing matches, the call is not recorded.
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        stopRecord(context);
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start) {
        Log.i(TAG, "onOutgoingCallStarted() =>" + number);
        try {
            defaultRecordingMode = PrefsHelper.getDefaultPreference(mContext).getInt("KEY_DEFAULT_RECORDING_MODE", 0);
            Log.i(TAG, "CallRecordReceiver [defaultRecordingMode] : " + defaultRecordingMode);
            filteredContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_FILTER", null);
            recordContacts = PrefsHelper.getDefaultPreference(mContext).getStringSet("KEY_CONTACT_RECORD", null);
            switch (defaultRecordingMode) {
                case 0:
                    //check in ignored
                    if (filteredContacts != null && filteredContacts.size() > 0) {
                        if (!filteredContacts.contains(savedNumber)) {
                            notifFlag = true;
                            this.number = savedNumber;
                            startRecord(context, "outgoing", savedNumber);
                        }
                    } else {
                        notifFlag = true;
                        this.number = savedNumber;
                        startRecord(context, "outgoing", savedNumber);
                    }
                    break;
                case 1:
                    //check in recorded
                    if (recordContacts != null && recordContacts.size() > 0) {
                        // Mode 1 records only an exact match. A null or empty record set records
                        // nothing.
                        if (recordContacts.contains(savedNumber)) {
                            notifFlag = true;
                            this.number = savedNumber;
                            startRecord(context, "outgoing", savedNumber);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
        stopRecord(context);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {

    }

    /**
     * The seed is "incoming" or "outgoing". It sets the record's IN or OUT value and can be added
     * to the file name.
     */
    private void startRecord(final Context context, String seed, String phoneNumber) {
        Log.i(TAG, "startRecord()=> seed:" + seed + "\tphoneNumber: " + phoneNumber);
        // The "enable" setting defaults to true. When it is false, no record is made, so
        // stopRecord later finds callRecord null and stores nothing.
        if (prefs.getBoolean("enable", true)) {
            try {
                callRecord = new CallRecord();
                startTime = System.currentTimeMillis();

                callRecord.setNumber(phoneNumber);
                // Must come after callRecord is created, because the lookup writes the name and
                // photo into it.
                setContactDetails(context, phoneNumber);
                callRecord.setTimestamp(String.valueOf(System.currentTimeMillis()));
                callRecord.setSeed(seed.equalsIgnoreCase("outgoing") ? "OUT" : "IN");

                Log.i(TAG, "[startRecord] defaultRecordingMode : " + defaultRecordingMode);
                Log.i(TAG, "[startRecord] notifFlag : " + notifFlag);
                if (notifFlag) {
                    Log.i(TAG, "[startRecord] if");
                    // KEY_NOTIFICATIONS is 0 by default, and 0 means show it. Any other value
                    // leaves the notification hidden.
                    if (notificationManager != null && prefs.getInt("KEY_NOTIFICATIONS", 0) == 0) {
                        mNotificationBuilder.setContentText(mContext.getString(R.string.call_progress));
                        mNotificationBuilder.setOngoing(true);
                        notificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
                    } else {
                        Log.i(TAG, "[startRecord] if");
                    }
                }

                // With saving off, the record is kept without a file path. stopRecord still stores
                // it with a size of 0.
                if (!PrefsHelper.readPrefBool(context, "PrefSaveFile")) {
                    return;
                }

                String file_name = PrefsHelper.readPrefString(context, "PrefFileName");
                String dir_path = PrefsHelper.readPrefString(context, "PrefDirPath");
                String dir_name = PrefsHelper.readPrefString(context, "PrefDirName");
                // The folder is dir_path joined to dir_name with "/". It is made below if it does
                // not exist.
                String full_path = dir_path + "/" + dir_name;
                Log.i(TAG, "[startRecord] file_name: " + file_name);
                Log.i(TAG, "[startRecord] dir_path: " + dir_path);
                Log.i(TAG, "[startRecord] dir_name: " + dir_name);
                Log.i(TAG, "[startRecord] full_path: " + full_path);
                Log.i(TAG, "[startRecord] full_path: " + dir_path + "/" + dir_name);
                boolean showSeed = PrefsHelper.readPrefBool(context, "PrefShowSeed");
                boolean showPhoneNumber = PrefsHelper.readPrefBool(context, "PrefShowPhoneNumber");
                int output_format = PrefsHelper.readPrefInt(context, "PrefOutputFormat");
                int audio_source = PrefsHelper.readPrefInt(context, "PrefAudioSource");
                int audio_encoder = PrefsHelper.readPrefInt(context, "PrefAudioEncoder");
                File dir = new File(full_path);

                String extension;

                // LG and Samsung devices always use the voice communication source
                final String model = Build.MANUFACTURER;
                if (model.toLowerCase().contains("lge") || model.toLowerCase().contains("samsung")) {
                    audio_source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }

                // If the folder can't be made, the method returns the same way as when saving is
                // off: the record is kept, but nothing is recorded.
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return;
                    }
                }

                // For example, with file_name "rec" and both options on, an incoming call from
                // 5551234 gives "rec_incoming_5551234_". The timestamp and extension are added
                // after that.
                StringBuilder sb = new StringBuilder();
                sb.append(file_name);
                sb.append('_');
                if (showSeed) {
                    sb.append(seed).append('_');
                }
                if (showPhoneNumber) {
                    sb.append(phoneNumber).append('_');
                }

                String new_file_name = sb.toString();

                // Maps the stored format to an extension. MPEG_4 gives .mp4 and THREE_GPP gives
                // .3gp. AMR_NB, AMR_WB and any other value give .amr.
                switch (output_format) {
                    case MediaRecorder.OutputFormat.AMR_NB:
                        extension = ".amr";
                        break;
                    case MediaRecorder.OutputFormat.THREE_GPP:
                        extension = ".3gp";
                        break;
                    case MediaRecorder.OutputFormat.MPEG_4:
                        extension = ".mp4";
                        break;
                    case MediaRecorder.OutputFormat.AMR_WB:
                        extension = ".amr";
                        break;
                    default:
                        extension = ".amr";
                        break;
                }

                String timestamp = String.valueOf(new Date().getTime());
                String save_file_name = new_file_name + timestamp;
                // For example, "rec_incoming_5551234_" plus the timestamp 123456 and ".amr" gives
                // dir/rec_incoming_5551234_123456.amr.
                audioFile = new File(dir + "/" + save_file_name + extension);
                callRecord.setFilePath(audioFile.getAbsolutePath());
                // If the old recorder was never started, stop throws IllegalStateException. The
                // catch below then releases it, and this call is not recorded.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }

                // MediaRecorder needs this order: source, output format, encoder, output file,
                // then prepare and start. Setting them in another order throws
                // IllegalStateException.
                recorder = new MediaRecorder();
                recorder.setAudioSource(audio_source);
                recorder.setOutputFormat(output_format);
                recorder.setAudioEncoder(audio_encoder);
                recorder.setOutputFile(audioFile.getAbsolutePath());
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {

                    }
                });

                recorder.prepare();
                recorder.start();
                isRecordStarted = true;
                // A hook for subclasses. It runs only after the recorder has started.
                onRecordingStarted(context, callRecorderSingleton, audioFile);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // A recorder that failed to prepare or start is released, so the next call can
                // build its own.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

    /**
     * Ends the current call's recording. Each step checks its own state, so calling it when
     * nothing was started is harmless. Any exception is printed and not thrown further.
     */
    private void stopRecord(Context context) {
        try {

            endTime = System.currentTimeMillis();
            // The record is stored even when no audio was recorded, and only once: the field is
            // cleared after the put, so a later call that is not recorded stores nothing.
            if (callRecord != null) {
                // The duration in milliseconds, stored as text. For example, a start at 1000 and
                // an end at 61000 gives "60000".
                callRecord.setDuration(String.valueOf(endTime - startTime));
                callRecord.setFav(false);
                // The size of this call's file; 0 when saving was off and no file was made.
                callRecord.setFileSize(String.valueOf(callRecord.getFilePath() != null ? new File(callRecord.getFilePath()).length() : 0));
                callRecordBox.put(callRecord);
                // The recording joins the set of files that Dropbox sync uploads.
                if (callRecord.getFilePath() != null) {
                    // The set from getStringSet must not be changed in place, so a copy is made,
                    // the path is added and the copy is written back.
                    Set<String> files = new HashSet<>(prefs.getStringSet("KEY_FILES", new HashSet<String>()));
                    files.add(callRecord.getFilePath());
                    prefs.edit().putStringSet("KEY_FILES", files).apply();
                }
                callRecord = null;
            }
            Log.i(TAG, "[stopRecord] defaultRecordingMode : " + defaultRecordingMode);

            // Shown once per recorded call, whether or not a file was saved.
            if (notifFlag) {
                showNotif();
                notifFlag = false;
            }

            // MediaRecorder.stop throws IllegalStateException if start was never called, so it is
            // guarded by isRecordStarted. It also throws when no audio was captured yet; the
            // recorder is released all the same.
            if (recorder != null && isRecordStarted) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // The recorder is reset and released even when stop threw, so its native resources
                // are freed.
                recorder.reset();
                recorder.release();
                recorder = null;
                isRecordStarted = false;
                // Runs only when a recording was really started, and gets the same file that
                // onRecordingStarted got.
                onRecordingFinished(context, callRecorderSingleton, audioFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "[stopRecord] ");
    }


    /**
     * Does nothing here. Subclasses override it to act on the new recording file.
     */
    protected void onRecordingStarted(Context context, CallRecorderSingleton callRecorder, File audioFile) {
    }

    protected void onRecordingFinished(Context context, CallRecorderSingleton callRecorder, File audioFile) {
    }

    /**
     * Puts the finished text on the shared builder and reposts it under ID 1, which replaces the
     * in-progress notification. It is shown only when KEY_NOTIFICATIONS is 0.
     */
    private void showNotif() {
        if (notificationManager != null) {
            int nType = prefs.getInt("KEY_NOTIFICATIONS", 0);
            if (nType == 0) {
                mNotificationBuilder.setContentText(mContext.getString(R.string.view_call_recording));
                notificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
            }
        }
    }

    /**
     * Fills in the current callRecord's name and photo from the contacts. It needs callRecord to
     * be set. Any exception is printed, and recording goes on without the details.
     */
    private void setContactDetails(Context context, String callerNumber) {

        try {
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.PHOTO_URI
            };

            // Uri.encode keeps characters such as '+' in the number from breaking the lookup path.
            Uri contactLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callerNumber));
            Cursor cursor = context.getContentResolver().query(contactLookupUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first matching contact is used. If the cursor is null, the name
                    // stays unset.
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        callRecord.setName(name);
                        String photo_uri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                        callRecord.setImgPath(photo_uri);

                        Log.v(TAG, "Started setContactDetails: Contact Found @ " + callerNumber);
                        Log.v(TAG, "Started setContactDetails: Contact name  = " + name);
                        Log.v(TAG, "Started setContactDetails: Contact id    = " + id);
                        Log.v(TAG, "Started setContactDetails: photoUri = " + photo_uri);
                    } else {
                        Log.v(TAG, "Started setContactDetails: Contact Not Found @ " + callerNumber);
                        // With no matching contact, the number itself is used as the name.
                        callRecord.setName(callerNumber);
                    }
                } finally {
                    // The cursor is closed even if reading a column throws.
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onIncomingCallReceived(Context context, String number, Date start) {

    }
}
