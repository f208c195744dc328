/*
 * Saves the index picked in the notification dialog under KEY_NOTIFICATIONS, 0 to enable and 1 to
 * disable, in the order SettingsClickListener lists them, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class NotificationChoiceListener implements DialogInterface.OnClickListener {
    private final SettingsFragment owner;

    NotificationChoiceListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.prefs.edit().putInt("KEY_NOTIFICATIONS", which).apply();
        dialog.dismiss();
    }
}
