package com.talrono.callrecorder.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * A yes/no question; the answer goes to the listener as the button that was pressed.
 */
public class ConfirmDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    private OnClickListener listener;

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, boolean isExtra);
    }

    public static ConfirmDialog newInstance(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positive);
        args.putString(KEY_NEGATIVE, negative);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static void show(ConfirmDialog dialog, FragmentActivity activity) {
        dialog.show(activity.getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which, false);
            }
        };
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(args.getString(KEY_POSITIVE), answer)
                .setNegativeButton(args.getString(KEY_NEGATIVE), answer)
                .create();
    }
}
