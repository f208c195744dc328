/*
 * Shows one stored call record, found by the long id in the "KEY_CR_ID" intent extra, and offers
 * four actions on it: playing its audio file, a confirmed delete, editing its notes in a dialog,
 * and calling its number back. A single static MediaPlayer plays the audio, and a MediaController
 * drives it through this activity. Unless the ad-free purchase is recorded, an interstitial ad is
 * created and reloaded after each close, and a banner is shown. A delayed runnable is posted on
 * creation and cancelled in onStop.
 */
package com.talrono.callrecorder.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.core.session.SessionManager;
import com.talrono.callrecorder.data.CallRecord;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.IOException;

import unnamed.AdManager;
import unnamed.AdShowRunnable;
import unnamed.AudioClickListener;
import unnamed.CancelListener;
import unnamed.DetailDialogClickListener;
import unnamed.DismissListener;
import unnamed.NoteSaveListener;

/**
 * Acts as its own MediaPlayerControl: the MediaController calls the overrides below, and each one
 * forwards to the static mediaPlayer.
 */
public class CallDetailActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener, MediaController.MediaPlayerControl {

    /**
     * Static, so it is shared by every instance of this activity; a play tap releases and replaces
     * it each time.
     */
    public static MediaPlayer mediaPlayer;
    static final String TAG = CallDetailActivity.class.getSimpleName();
    public MediaController mediaController;
    public Box<CallRecord> callRecordBox;
    public CallRecord callRecord;
    public InterstitialAd interstitialAd;

    private LinearLayout playRecButton;
    private LinearLayout deleteButton;
    private LinearLayout noteButton;
    private LinearLayout sysCallButton;
    private BoxStore boxStore;
    private AdManager adHelper;

    public static final void doNothing() {}
    public static final void cancelDialog(DialogInterface di) {
        di.cancel();
    }


    private Handler handler = new Handler();
    /**
     * Built with this activity; onCreate posts it with a 1500 ms delay and onStop removes it, so
     * it runs only if onStop has not come first.
     */
    private Runnable showAdRunnable = new AdShowRunnable(this);

    /**
     * Called only inside the ad-free check in onCreate and from the ad listener set there, which
     * is when interstitialAd is non-null.
     */
    final void loadAd() {
        interstitialAd.loadAd(AdManager.buildAdRequest());
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() { return 0; }

    @Override
    public int getCurrentPosition() {
        // Starts at 0 so that any exception from the player, such as a call before it is prepared
        // or after release, yields 0 and the controller's progress update carries on.
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception ignored) {}
        return position;
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void onBackPressed() {
        // Same teardown as onStop; both checks are needed because the controller exists only after
        // a play tap.
        super.onBackPressed();
        try {
            if (mediaPlayer != null && mediaController != null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaController.hide();
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_rec:
                // Tears down any earlier player and controller first, so a repeated tap restarts
                // playback from the beginning and never leaves two players running.
                if (mediaPlayer != null) {
                    if (mediaController != null) {
                        mediaController.hide();
                        mediaController = null;
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);

                mediaController = new MediaController(this) {
                    // Keeps the controller visible until it is hidden explicitly
                    @Override
                    public final void show() {
                        super.show(Integer.MAX_VALUE);
                    }
                };

                try {
                    // A missing or unreadable file raises IOException here; the toast names the
                    // path and nothing plays.
                    mediaPlayer.setDataSource(callRecord.filePath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    Toast.makeText(this, "Could not open file " + callRecord.filePath + " for playback.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.del:
                // Deletion happens only through the positive button's listener, which is given
                // this activity; "No" just cancels the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DetailDialogClickListener(this))
                        .setNegativeButton("No", CancelListener.INSTANCE)
                        .show();
                break;
            case R.id.note:
                // Inflated with no parent because the dialog supplies the container; the field is
                // filled with the record's current notes before the dialog opens.
                View view = getLayoutInflater().inflate(R.layout.dialog_notes, null);

                TextInputEditText editText = view.findViewById(R.id.note);
                editText.setText(callRecord.notes);

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(view)
                        .setPositiveButton("DONE", new NoteSaveListener(this, editText))
                        .setNegativeButton("CANCEL", DismissListener.INSTANCE)
                        .create();
                dialog.show();
                break;

            case R.id.sys_call:
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + callRecord.number));
                // ACTION_CALL dials straight away and needs CALL_PHONE; without the grant the tap
                // does nothing and no permission request is made.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==  PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);

        adHelper = new AdManager(this);

        if (!SessionManager.getInstance().isPurchasedAdFree()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad1));
            loadAd();
            // The listener is set after the first load starts; on every close a new ad is
            // requested.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                    loadAd();
                }

                @Override
                public final void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }

        if (!SessionManager.getInstance().isPurchasedAdFree()) {
            AdView adView = findViewById(R.id.adView);
            adHelper.showAd(adView);
        }
        // Runs showAdRunnable 1500 ms later; onStop removes it if it is still pending.
        handler.postDelayed(showAdRunnable, 1500L);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong returns 0 when the key is absent; the record comes from the CallRecord box
            // of the app-wide BoxStore.
            long linkRecord = extras.getLong("KEY_CR_ID");
            boxStore = CallRecorderApp.getInstance().boxStore;
            callRecordBox = boxStore.boxFor(CallRecord.class);
            callRecord = callRecordBox.get(linkRecord);
        }

        playRecButton = findViewById(R.id.play_rec);
        playRecButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.del);
        deleteButton.setOnClickListener(this);
        noteButton = findViewById(R.id.note);
        noteButton.setOnClickListener(this);
        sysCallButton = findViewById(R.id.sys_call);
        sysCallButton.setOnClickListener(this);

        findViewById(R.id.main_audio_view).setOnClickListener(new AudioClickListener(this));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.main_audio_view));

        mediaController.setEnabled(true);
        mediaController.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Cancels the delayed ad runnable if it has not run yet.
            handler.removeCallbacks(showAdRunnable);
            // Exceptions thrown while stopping or releasing are swallowed, so teardown errors do
            // not propagate out of onStop.
            if (mediaPlayer != null && mediaController != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaController.hide();
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception ignored) {}
    }
}
