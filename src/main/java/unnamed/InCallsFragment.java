/*
 * Lists incoming call recordings. Each time the view is created, it queries the app-wide ObjectBox
 * store for CallRecord entries whose seed is exactly "IN", sorted by timestamp. It then shows
 * either the no-records text or a RecyclerView backed by a CallRecordAdapter over those records.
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

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public final class InCallsFragment extends Fragment {

    private BoxStore boxStore;
    private Box<CallRecord> callBox;
    private List<CallRecord> calls = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incall, container, false);

        final TextView noRecordText = view.findViewById(R.id.no_rec);

        RecyclerView recyclerView = view.findViewById(R.id.rvInCalls);

        // The store is read from the application singleton each time the view is built.
        boxStore = CallRecorderApp.getInstance().boxStore;
        callBox = boxStore.boxFor(CallRecord.class);

        // Incoming calls, ordered by timestamp
        Query<CallRecord> query = callBox.query()
                .equal(CallRecord_.seed, "IN", QueryBuilder.StringOrder.CASE_SENSITIVE)
                .order(CallRecord_.timestamp)
                .build();

        // The query runs once per view creation, so records added later appear only after the view
        // is rebuilt.
        calls = query.find();

        // With no records, no adapter is attached and only the message shows.
        if (calls.isEmpty()) {
            noRecordText.setVisibility(View.VISIBLE);
        } else {
            noRecordText.setVisibility(View.GONE);
            recyclerView.setAdapter(new CallRecordAdapter(getActivity(), calls));
        }

        return view;
    }
}
