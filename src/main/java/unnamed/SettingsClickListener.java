/*
 * Routes taps on the settings rows by position: 0 opens FiltersFragment, 1 shows the notification
 * choice dialog, 2 hands off to the fragment's audio format dialog, and 3 shows the cloud account
 * chooser. Any other position does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class SettingsClickListener implements ItemClickListener {
    private final SettingsFragment owner;

    SettingsClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View v, int pos) {
        switch (pos) {
            case 0:
                owner.openFragment(new FiltersFragment(), "Filters");
                break;
            case 1:
                // Reads the saved choice so the dialog preselects it; it is 0, meaning enable,
                // when nothing is stored.
                owner.notificationSetting = owner.prefs.getInt("KEY_NOTIFICATIONS", 0);
                String[] notif = {"Enable notifications", "Disable notifications"};
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
                builder.setTitle("Notification");
                builder.setSingleChoiceItems(notif, owner.notificationSetting, new NotificationChoiceListener(owner));
                builder.create().show();
                break;
            case 2:
                owner.showAudioFormatDialog();
                break;
            case 3:
                String[] accounts = {"Dropbox", "Google Drive"};
                builder = new AlertDialog.Builder(owner.getContext());
                builder.setTitle("Select cloud account");
                // -1 starts with nothing selected, so the first tap is taken as the choice.
                builder.setSingleChoiceItems(accounts, -1, new CloudAccountListener(owner, accounts));
                builder.create().show();
        }
    }
}
