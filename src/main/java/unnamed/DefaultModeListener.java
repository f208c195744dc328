/*
 * Applies the choice from the default-mode dialog to FiltersFragment, storing the chosen index in
 * preferences and relabelling both rows of its list.
 */
package unnamed;

import android.content.DialogInterface;

final class DefaultModeListener implements DialogInterface.OnClickListener {
    private final FiltersFragment fragment;

    DefaultModeListener(FiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes modeOptions, so choosing 1 ("Ignore all") also turns row 1 into "Contacts
        // to record" with its matching hint.
        fragment.recordingMode = which;
        fragment.prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", fragment.recordingMode).apply();
        // change views
        fragment.items.get(0).second = fragment.modeOptions[fragment.recordingMode];
        fragment.items.get(1).first = fragment.filterTitles[fragment.recordingMode];
        fragment.items.get(1).second = fragment.filterHints[fragment.recordingMode];
        fragment.adapter.notifyItemChanged(0);
        fragment.adapter.notifyItemChanged(1);
        dialog.dismiss();
    }
}
