/*
 * Shows every stored call recording in a list, and shows interstitial ads to users who have not
 * bought ad-free. loadRecords reads the records from the app's ObjectBox store and deletes entries
 * whose file is gone. It then builds a new adapter, which is attached again both when the view is
 * created and on every resume. The adapter holds this fragment as its AdDisplayer, and showAd only
 * shows an ad that requestAd has already loaded.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.core.session.SessionManager;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.data.CallRecord_;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllCallsFragment extends Fragment implements AdDisplayer {
    static final String TAG = AllCallsFragment.class.getSimpleName();
    private BoxStore boxStore;
    private Box<CallRecord> callBox;
    private TextView noRecordsView;
    private RecyclerView recyclerView;
    private CallRecordAdapter adapter;
    private HomeActivity homeActivity;
    private InterstitialAd interstitialAd;
    private AdManager adManager;
    private Query<CallRecord> query;
    private QueryBuilder<CallRecord> queryBuilder;
    private List<CallRecord> records;

    /**
     * Reads all CallRecord entries in ascending timestamp order and keeps those whose file exists.
     * For example, three stored records of which one file was deleted give a two-row list and one
     * removal from the store. A fresh adapter is built on every call, so each caller must set it
     * on recyclerView again.
     */
    private void loadRecords() {
        boxStore = CallRecorderApp.getInstance().boxStore;
        callBox = boxStore.boxFor(CallRecord.class);
        queryBuilder = callBox.query().order(CallRecord_.timestamp);
        query = queryBuilder.build();
        List<CallRecord> list = query.find();
        // only fetch existing records
        records = new ArrayList<>();
        // A record is listed only if the file at its filePath exists on disk; every other record
        // is removed from callBox instead of being shown.
        for (CallRecord record : list) {
            File file = new File(record.filePath);
            if (file.exists())
                records.add(record);
            else
                callBox.remove(record);
        }
        adapter = new CallRecordAdapter(getActivity(), records);
        // The adapter gets this fragment, which implements AdDisplayer and so offers showAd.
        adapter.detailListener = this;
        adapter.records = records;
        adapter.notifyDataSetChanged();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by HomeActivity; any other host fails here
        // with a ClassCastException.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_allcall, container, false);
        recyclerView = rootview.findViewById(R.id.rvAllCalls);
        noRecordsView = rootview.findViewById(R.id.no_rec);
        adManager = new AdManager(homeActivity);
        // For ad-free users no InterstitialAd is created in this call, which leaves showAd with
        // nothing to show.
        if (!SessionManager.getInstance().isPurchasedAdFree()) {
            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad1));
            requestAd();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading the next ad after each close keeps one ready for the next showAd
                    // call, since a shown interstitial has to be loaded again.
                    requestAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        // Records must be loaded before the adapter is set, because loadRecords is what creates
        // the adapter.
        loadRecords();
        if (noRecordsView != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
            if (records == null || records.isEmpty()) {
                noRecordsView.setVisibility(View.VISIBLE);
            } else {
                noRecordsView.setVisibility(View.GONE);
            }

        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first display, right after onCreateView; on later resumes it picks up
        // records added or deleted while the fragment was in the background.
        loadRecords();
        // The rebuilt adapter replaces the one on screen, and the empty message follows it.
        if (noRecordsView != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
            noRecordsView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Must only be called while interstitialAd is non-null, which holds only after onCreateView
     * ran for a user who is not ad-free.
     */
    final void requestAd() {
        interstitialAd.loadAd(AdManager.buildAdRequest());
    }

    @Override
    public final void showAd() {
        // The ad-free status is checked again at show time, interstitialAd is null when no ad was
        // set up, and an ad that has not finished loading is skipped rather than shown.
        if (!SessionManager.getInstance().isPurchasedAdFree() && interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
