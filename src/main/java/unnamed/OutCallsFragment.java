/*
 * Lists outgoing call recordings. Each time the view is created, it queries the shared ObjectBox
 * store for CallRecord entries whose seed is exactly "OUT", sorted by timestamp. It builds a
 * CallRecordAdapter over them, then shows either the list or the no-records text.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.data.CallRecord_;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OutCallsFragment extends Fragment {

    private static final String TAG = OutCallsFragment.class.getSimpleName();
    private BoxStore boxStore;
    private Box<CallRecord> callBox;
    private List<CallRecord> calls = new ArrayList<>();
    private CallRecordAdapter adapter;
    private HomeActivity homeActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to HomeActivity, so attaching this fragment to any other activity
        // throws ClassCastException.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outcall, container, false);

        final TextView noRecordText = view.findViewById(R.id.no_rec);

        RecyclerView recyclerView = view.findViewById(R.id.rvOutCalls);

        boxStore = CallRecorderApp.getInstance().boxStore;
        callBox = boxStore.boxFor(CallRecord.class);

        // Outgoing calls, ordered by timestamp
        Query<CallRecord> query = callBox.query()
                .equal(CallRecord_.seed, "OUT", QueryBuilder.StringOrder.CASE_SENSITIVE)
                .order(CallRecord_.timestamp)
                .build();

        HomeActivity activity = (HomeActivity) getActivity();
        // Runs once per view creation; recordings made later appear only after the view is
        // rebuilt.
        calls = query.find();
        // The adapter is always built and kept in a field, but it is attached only when there are
        // records.
        adapter = new CallRecordAdapter(activity, calls);

        // With no records, the RecyclerView stays without an adapter and only the message shows.
        if (calls.isEmpty()) {
            noRecordText.setVisibility(View.VISIBLE);
        } else {
            noRecordText.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Defers to the base class only; the list is not reloaded on resume.
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Defers to the base class only; becoming visible does not reload the list.
        super.setUserVisibleHint(isVisibleToUser);
    }

}
