/*
 * Shows the recording filter settings: a default mode of "Record all" or "Ignore all", and the
 * list of contacts that are the exception to it. onCreate reads the mode and the saved number set
 * from preferences and builds two rows. Taps go to FiltersClickHandler and mode changes go to
 * DefaultModeListener, which read and update the package-private fields. Contacts returned under
 * request code 1001 are merged into the saved number set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrono.callrecorder.R;
import com.talrono.callrecorder.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FiltersFragment extends Fragment {

    private static final String TAG = FiltersFragment.class.getSimpleName();
    SharedPreferences prefs;
    /**
     * These three arrays run in parallel and are indexed by recordingMode, so the mode must be 0
     * or 1.
     */
    String[] modeOptions = {"Record all", "Ignore all"};
    String[] filterTitles = {"Contacts to ignore", "Contacts to record"};
    String[] filterHints = {"Select which contacts to ignore", "Select which contacts to record"};
    SettingsAdapter adapter;
    List<StringPair> items;
    private RecyclerView recyclerView;
    private ItemClickListener clickListener;
    /**
     * Index into the arrays above: 0 means record all, 1 means ignore all.
     */
    int recordingMode;
    private Set<String> contactFilter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Bundle res = data.getExtras();
                    if (res != null) {
                        ArrayList<String> cidArr = res.getStringArrayList("result");
                        if (cidArr != null) {
                            for (String contact : cidArr) {
                                // Each result entry is a ';'-separated string whose second field
                                // is the phone number, so every entry needs at least two fields.
                                // For example, "5;12 34 56" adds "123456", and an entry with an
                                // empty number field is skipped.
                                String[] cidTab = TextUtils.split(contact, ";");
                                String number = cidTab[1];
                                if (!number.isEmpty()) {
                                    number = number.replaceAll("\\s+", "");
                                } else {
                                    number = null;
                                }
                                if (number != null) {
                                    contactFilter.add(number);
                                }
                            }
                            // Nothing is written while the set is empty; otherwise the mode is
                            // saved along with the set, with -1 stored as 0.
                            if (contactFilter.size() > 0) {
                                prefs.edit().putStringSet("KEY_CONTACT_FILTER", contactFilter).apply();
                                prefs.edit().putInt("KEY_DEFAULT_RECORDING_MODE", recordingMode == -1 ? 0 : recordingMode).apply();
                            }
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefsHelper.getDefaultPreference(getActivity().getApplicationContext());
        clickListener = new FiltersClickHandler(this);
        // Defaults to mode 0 when no mode has been saved yet.
        recordingMode = prefs.getInt("KEY_DEFAULT_RECORDING_MODE", 0);
        contactFilter = prefs.getStringSet("KEY_CONTACT_FILTER", null);
        if (contactFilter == null)
            contactFilter = new HashSet<>();
        else
            // the set returned by SharedPreferences must not be modified
            contactFilter = new HashSet<>(contactFilter);
        items = new ArrayList<>();
        // Row 0 shows the mode name and row 1 the matching list title, so mode 1 gives "Ignore
        // all" and "Contacts to record".
        items.add(new StringPair("Default Mode", modeOptions[recordingMode]));
        items.add(new StringPair(filterTitles[recordingMode], filterHints[recordingMode]));
        adapter = new SettingsAdapter(clickListener, items);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Filters");
        View rootView = inflater.inflate(R.layout.fragment_list_settings, container, false);
        recyclerView = rootView.findViewById(R.id.rvSettings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

}
