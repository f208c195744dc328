/*
 * Fetches the in-house ad catalog from a remote endpoint and keeps a de-duplicated list of ads in
 * one process-wide instance. getAllAdvertise turns a PageRequest into JSON and posts it through
 * the shared MyVolley queue. On a non-empty answer it merges the returned ads into adsList via
 * getUniqueData, then calls onAdLoadSuccess; errors and empty answers call onAdLoadFailed instead.
 * Callers read the merged list through getAdsList, so it holds new ads only after onAdLoadSuccess.
 * Repeated loads only grow the list, because ads whose link id is already present are skipped.
 */
package com.talrono.callrecorder.inhouseads;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.talrono.callrecorder.core.pojo.GetAllCatalogResponse;
import com.talrono.callrecorder.core.pojo.PageRequest;
import com.talrono.callrecorder.ui.interfaces.AdLoadListener;
import com.talrono.library.core.volley.GsonRequest;
import com.talrono.library.core.volley.MyVolley;

import java.util.ArrayList;
import java.util.List;

public class AdsTask {
    private static final String TAG = AdsTask.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile AdsTask instance;
    private Context context;

    private List<Advertise> adsList = new ArrayList<>();

    private AdsTask(Context pContext) {
        this.context = pContext;
    }

    /**
     * The context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static AdsTask getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsTask.class) {
                if (instance == null) {
                    instance = new AdsTask(context);
                }
            }
        }
        return instance;
    }

    public void getAllAdvertise(final AdLoadListener listener) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setSubCategoryId(120);
        pageRequest.setType("Android");
        String request = new Gson().toJson(pageRequest, PageRequest.class);

        String url = "https://203.0.113.10/api/public/api/getLinkWithoutToken";
        Log.i(TAG, "API_TO_CALL: " + url + "\tRequest: \n" + request);
        GsonRequest<GetAllCatalogResponse> advertiseListWrapperGsonRequest = new GsonRequest<GetAllCatalogResponse>(Request.Method.POST,
                url, request, GetAllCatalogResponse.class, null, response -> {
            Log.i(TAG, "getAllAdvertise Response 0: " + (response.getResponse() != null && response.getResponse().getAdvertiseList() != null
                    ? response.getResponse().getAdvertiseList().size() : 0));
            if (response.getResponse() != null && response.getResponse().getAdvertiseList() != null && response.getResponse().getAdvertiseList().size() > 0) {
                getUniqueData(response.getResponse().getAdvertiseList());
                if (listener != null)
                    listener.onAdLoadSuccess();
            } else if (listener != null) {
                // An answer without ads counts as a failed load.
                listener.onAdLoadFailed();
            }
        }, error -> {
            Log.e(TAG, "getAllAdvertise Response:" + error.getMessage());
            if (listener != null)
                listener.onAdLoadFailed();
        });

        advertiseListWrapperGsonRequest.setShouldCache(false);
        // A 60000 ms timeout with 0 retries, so a slow server gives one failure after a minute
        // rather than repeated posts.
        advertiseListWrapperGsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(context).addToRequestQueue(advertiseListWrapperGsonRequest);
    }

    /**
     * Appends only ads whose link id isn't yet in adsList. data starts as a copy of adsList and
     * also receives each accepted ad, so duplicates inside the same batch are dropped as well:
     * with adsList ids 1,2 and newList ids 2,3,3, only the first 3 is added.
     */
    private void getUniqueData(ArrayList<Advertise> newList) {
        List<Advertise> data = new ArrayList<>();

        data.addAll(adsList);

        for (Advertise advertisement : newList) {
            boolean isMatch = false;
            int linkId = advertisement.getLinkId();
            for (Advertise advertisement1 : data) {
                if (advertisement1 != null && advertisement1.getLinkId() == linkId) {
                    isMatch = true;
                    Log.i(TAG, " isMatch :" + isMatch);
                }
            }

            if (!isMatch) {
                adsList.add(advertisement);
                data.add(advertisement);
            }
        }
        Log.i(TAG, "[getUniqueData] data1 : " + adsList.size());
    }

    /**
     * Returns the live list rather than a copy, so ads merged by later loads show up in it.
     */
    public List<Advertise> getAdsList() {
        return adsList;
    }

    public void setAdsList(List<Advertise> adsList) {
        this.adsList = adsList;
    }
}
