package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Row 0 opens the default mode dialog and row 1 starts the contact picker; positions follow the
 * items in FiltersFragment.
 */
final class FiltersClickHandler implements ItemClickListener {
    private final FiltersFragment fragment;

    FiltersClickHandler(FiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        FiltersFragment fragment = this.fragment;
        switch (position) {
            case 0:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getContext());
                builder1.setTitle("Select default mode");
                // The current mode is preselected, and a choice is handled by DefaultModeListener.
                builder1.setSingleChoiceItems(fragment.modeOptions, fragment.recordingMode,
                        new DefaultModeListener(fragment));
                AlertDialog dialog = builder1.create();
                dialog.show();
                break;

            case 1:
                Intent intent = new Intent("intent.action.INTERACTION_TOPMENU");
                intent.putExtra("additional", "phone-multi");
                intent.putExtra("maxRecipientCount", 10);
                intent.putExtra("FromMMS", false);
                // Request code 1001 must match the case in FiltersFragment.onActivityResult.
                fragment.startActivityForResult(intent, 1001);
                break;
        }
    }
}
