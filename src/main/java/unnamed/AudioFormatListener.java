/*
 * Handles a pick in the audio format dialog: it stores the chosen index under KEY_AUDIO_FORMAT,
 * sets the audio row's subtitle to that format's name, and redraws only that row.
 */
package unnamed;

import android.content.DialogInterface;

final class AudioFormatListener implements DialogInterface.OnClickListener {
    private final SettingsFragment owner;
    private final String[] formats;

    AudioFormatListener(SettingsFragment owner, String[] formats) {
        this.owner = owner;
        this.formats = formats;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.prefs.edit().putInt("KEY_AUDIO_FORMAT", which).apply();
        // Item 2 is the "Audio format" row
        owner.items.get(2).second = formats[which];
        owner.adapter.notifyItemChanged(2);
        dialog.dismiss();
    }
}
