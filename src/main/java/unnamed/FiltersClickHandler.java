package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.talrono.callrecorder.ui.activities.IgnoredContactsActivity;

/**
 * Row 0 opens the default mode dialog and row 1 opens the contacts of the mode's list; positions
 * follow the items in FiltersFragment.
 */
final class FiltersClickHandler implements ItemClickListener {
    private final FiltersFragment fragment;

    FiltersClickHandler(FiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle("Select default mode");
                // The current mode is preselected, and a choice is handled by DefaultModeListener.
                builder.setSingleChoiceItems(fragment.modeOptions, fragment.recordingMode,
                        new DefaultModeListener(fragment));
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

            case 1:
                // The contacts of the current mode's list are edited on their own screen.
                Intent intent = new Intent(fragment.getActivity(), IgnoredContactsActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
