/*
 * Handles taps on the two rows of CloudBackupFragment, reading that fragment's package-private
 * fields and storing the selected files back on it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrono.callrecorder.ui.activities.DropboxActivity;

import java.util.HashSet;

final class CloudBackupClickHandler implements ItemClickListener {
    private final CloudBackupFragment fragment;

    CloudBackupClickHandler(CloudBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Position 0 is the login row and position 1 the sync row, following the order of the
        // items built in CloudBackupFragment.onCreate.
        switch (position) {
            case 0:
                switch (fragment.tag) {
                    case "Dropbox":
                        // The Dropbox login screen opens only when no access token is stored yet.
                        if (!fragment.cloudSync.hasAccessToken()) {
                            fragment.startActivity(new Intent(fragment.getActivity(), DropboxActivity.class));
                        }
                        break;
                    case "Google Drive":
                        Toast.makeText(fragment.getActivity(), "Login to Google Drive", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 1:
                // The selected paths are read from preferences on each tap, with an empty set as
                // the fallback, and kept on the fragment before syncing.
                fragment.selectedFiles = fragment.prefs.getStringSet("KEY_FILES", new HashSet<>());
                fragment.cloudSync.syncFiles(fragment.selectedFiles);
                break;
        }
    }
}
