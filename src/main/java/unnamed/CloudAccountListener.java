/*
 * Handles a pick in the cloud account dialog by closing it and opening CloudBackupFragment, with
 * the chosen account name as the fragment tag and back-stack name.
 */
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
        dialog.dismiss();
        owner.openFragment(new CloudBackupFragment(), accountNames[which]);
    }
}
