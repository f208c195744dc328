/*
 * Lists only the recordings marked as favorites, in ascending timestamp order, taken from the
 * app's ObjectBox store. The query runs once in onCreateView, so the list shows the store as it
 * was when the view was created. Unlike AllCallsFragment, it does not check that each record's
 * file exists.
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

public class FavoritesFragment extends Fragment {
    private static final String TAG = FavoritesFragment.class.getSimpleName();
    private BoxStore boxStore;
    private Box<CallRecord> callBox;
    private List<CallRecord> records = new ArrayList<>();
    private CallRecordAdapter adapter;
    private HomeActivity homeActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires HomeActivity as the host; any other activity fails here with a
        // ClassCastException.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav, container, false);
        TextView noRecordsView = rootView.findViewById(R.id.no_rec);

        RecyclerView recyclerView = rootView.findViewById(R.id.rvFavCalls);
        boxStore = CallRecorderApp.getInstance().boxStore;
        callBox = boxStore.boxFor(CallRecord.class);
        QueryBuilder<CallRecord> builder = callBox.query();
        // condition: isFav == 1
        builder.equal(CallRecord_.isFav, true);
        Query<CallRecord> query = builder.order(CallRecord_.timestamp).build();
        HomeActivity activity = (HomeActivity) getActivity();
        // find returns an empty list when nothing matches, and the isEmpty check below relies on
        // that.
        records = query.find();
        adapter = new CallRecordAdapter(activity, records);

        // With no favorites the adapter is never attached to recyclerView, and only the empty
        // message shows.
        if (records.isEmpty()) {
            noRecordsView.setVisibility(View.VISIBLE);
        } else {
            noRecordsView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
