package com.talrono.callrecorder.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = BaseActivity.class.getSimpleName();
    //Constants
    private static final int RC_AUDIO_AND_STORAGE_PERMISSION = 2112;

    private SharedPreferences prefs;
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefsHelper.getDefaultPreference(getApplicationContext());
        buildCallRecorder();
    }

    /**
     * EasyPermissions calls this method again once every permission under request code 2112 is
     * granted. For that to work it must stay public and take no parameters.
     */
    @AfterPermissionGranted(RC_AUDIO_AND_STORAGE_PERMISSION)
    public void buildCallRecorder() {
        Log.i(TAG, "[buildCallRecorder] ");
        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE};

        // When every permission is already granted nothing happens. If even one is missing, the
        // whole set is requested again.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "Please grant permissions to record calls", RC_AUDIO_AND_STORAGE_PERMISSION, perms);
        }
    }

    /**
     * Forwarding the result is what triggers the AfterPermissionGranted method and the
     * granted/denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
// forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses without clearing the field, so the next show reuses the same dialog.
     */
    public void hideProgressBar() {
        if (progress != null)
            progress.dismiss();
    }

    /**
     * The dialog is created only once. Later calls show it only when hidden, so repeated calls
     * never stack dialogs. It is not cancelable, so only hideProgressBar closes it.
     */
    public void showProgressBarWithoutHide() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.please_wait));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        } else if (!progress.isShowing())
            progress.show();
    }
}
