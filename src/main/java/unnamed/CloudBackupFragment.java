/*
 * Shows a two-row cloud backup settings list whose provider is chosen by the fragment's tag, such
 * as "Dropbox" or "Google Drive". onCreate builds the rows and the adapter, and onCreateView
 * attaches them and sets the title. onResume relabels the first row for Dropbox according to
 * whether an access token exists. Row taps go to CloudBackupClickHandler, which reads prefs, tag,
 * selectedFiles and cloudSync directly, hence their package-private access.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CloudBackupFragment extends Fragment {

    private static final String TAG = CloudBackupFragment.class.getSimpleName();
    SharedPreferences prefs;
    String tag;
    Set<String> selectedFiles;
    /**
     * A Dropbox manager is obtained whatever the tag, including for Google Drive.
     */
    DropboxSyncManager cloudSync;
    private RecyclerView recyclerView;

    private ItemClickListener clickListener;
    private SettingsAdapter adapter;
    private List<StringPair> items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefsHelper.getDefaultPreference(getActivity().getApplicationContext());
        // The tag given when the fragment was added picks the provider; the switch statements here
        // and in the click handler compare it as an exact string.
        tag = getTag();
        clickListener = new CloudBackupClickHandler(this);
        items = new ArrayList<>();
        items.add(new StringPair("Login", "Login to your account"));
        items.add(new StringPair("Synchronize", "Sync recording with your cloud folder."));
        adapter = new SettingsAdapter(clickListener, items);
        cloudSync = DropboxSyncManager.getInstance(getActivity().getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a tag the screen title falls back to "Cloud Backup".
        String title = getTag() == null ? "Cloud Backup" : getTag();
        getActivity().setTitle(title);
        View rootView = inflater.inflate(R.layout.fragment_list_settings, container, false);
        recyclerView = rootView.findViewById(R.id.rvSettings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from DropboxActivity relabels row 0 as
        // Login or Logout according to whether a token now exists.
        switch (tag) {
            case "Dropbox":
                if (cloudSync.hasAccessToken()) {
                    items.get(0).first = "Logout";
                    items.get(0).second = "Logout from your account.";
                    adapter.notifyItemChanged(0);
                } else {
                    items.get(0).first = "Login";
                    items.get(0).second = "Login to your account.";
                    adapter.notifyItemChanged(0);
                }
                break;
            default:
                break;
        }
    }
}
