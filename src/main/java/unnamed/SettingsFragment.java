/*
 * Builds the settings screen. onCreate loads the preferences, fills a four-row list whose third
 * row shows the saved audio format, and creates the adapter with a SettingsClickListener. That
 * listener and the dialog listeners it opens use the package-visible prefs, items, adapter and
 * notificationSetting fields, and call showAudioFormatDialog and openFragment. onCreate must run
 * before any of them, since it creates prefs, items and adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettingsFragment extends Fragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Maps format indexes 0 to 3 to display names; KEY_AUDIO_FORMAT stores the index.
     */
    private SparseArray<String> audioFormats;
    private int audioFormat;
    SettingsAdapter adapter;
    SharedPreferences prefs;
    /**
     * Row order matters, because listeners address rows by index, e.g. row 2 for the audio format.
     */
    List<StringPair> items;
    int notificationSetting;
    /**
     * Created during field initialization with this fragment as owner, before onCreate runs.
     */
    private ItemClickListener listener = new SettingsClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefsHelper.getDefaultPreference(getActivity().getApplicationContext());
        audioFormats = new SparseArray<>();
        audioFormats.put(0, "Default");
        audioFormats.put(1, "3GP");
        audioFormats.put(2, "MP4");
        audioFormats.put(3, "AMR");

        // Defaults to 0, "Default". A stored index outside 0 to 3 makes SparseArray.get return
        // null for the row subtitle.
        audioFormat = prefs.getInt("KEY_AUDIO_FORMAT", 0);
        items = new ArrayList<>();
        items.add(new StringPair("Filters", "Recording filters"));
        items.add(new StringPair("Notification", "Notification settings"));
        items.add(new StringPair("Audio format", audioFormats.get(audioFormat)));
        items.add(new StringPair("Cloud", "Cloud account"));
        // Created once per fragment, so onCreateView reuses it whenever the view is rebuilt.
        adapter = new SettingsAdapter(listener, items);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getActivity().setTitle("Settings");
        View view = inflater.inflate(R.layout.fragment_list_settings, container, false);
        recyclerView = view.findViewById(R.id.rvSettings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    final void showAudioFormatDialog() {
        audioFormat = prefs.getInt("KEY_AUDIO_FORMAT", 0);
        // Fills the array in key order 0 to size-1, which matches the indexes because the keys run
        // without gaps from 0.
        final String[] formats = new String[audioFormats.size()];
        for (int i = 0; i < audioFormats.size(); i++) {
            formats[i] = audioFormats.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Audio Format");
        // Preselects the saved format; AudioFormatListener saves the new pick and shows it in the
        // row.
        builder.setSingleChoiceItems(formats, audioFormat, new AudioFormatListener(this, formats));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void openFragment(@NonNull Fragment fragment, @Nullable String title) {
        try {
            // A NullPointerException in these steps, such as one from a null fragment, is shown as
            // a short toast and logged.
            Fragment f = Objects.requireNonNull(fragment);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, f, title)
                    .addToBackStack(title)
                    .commit();
        } catch (NullPointerException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
