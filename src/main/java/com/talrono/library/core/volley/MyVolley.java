/*
 * Holds one Volley request queue for the whole process. getInstance creates the instance on its
 * first call, using the application context of the context it is given; later calls return that
 * instance and ignore their context argument. addToRequestQueue hands each request to the queue
 * and creates the queue first if it is still null.
 */
package com.talrono.library.core.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class MyVolley {
    private static Context appContext;
    private static MyVolley instance;
    private RequestQueue requestQueue;

    private MyVolley(Context context) {
        appContext = context.getApplicationContext();
        this.requestQueue = this.getRequestQueue();
    }

    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return this.requestQueue;
    }

    public static synchronized MyVolley getInstance(Context context) {
        if (instance == null) {
            instance = new MyVolley(context);
        }
        return instance;
    }

    public final <T> void addToRequestQueue(Request<T> request) {
        this.getRequestQueue().add(request);
    }

}
