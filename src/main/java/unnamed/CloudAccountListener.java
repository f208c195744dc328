package unnamed;

import android.content.DialogInterface;

final class CloudAccountListener implements DialogInterface.OnClickListener {
    private final SettingsFragment owner;
    private final String[] accountNames;

    CloudAccountListener(SettingsFragment owner, String[] accountNames) {
        this.owner = owner;
        this.accountNames = accountNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final SettingsFragment settings = owner;
        String[] accountNames = this.accountNames;
        // Closes the chooser before navigating. The chosen account name becomes the new fragment's
        // tag and back-stack name.
        dialog.dismiss();
        settings.openFragment(new CloudBackupFragment(), accountNames[which]);
    }
}
