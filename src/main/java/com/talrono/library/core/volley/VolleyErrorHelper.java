/*
 * Maps a Volley error to a user-facing message, using the server's own "error" text when a 401,
 * 404 or 422 reply body holds one.
 */
package com.talrono.library.core.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Should to handle the error message related to volley.
     * @param error Error response
     * @param context Activity or application context
     * @return It will be message or error string
     */
    public static String getMessage(Object error, Context context) {
        // The checks run in this order, so a timeout is reported before any server or network
        // check.
        if (error instanceof TimeoutError) {
            return "Application is unable to connect with server.";
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return "Application is unable to connect with internet.";
        }

        // Errors that match no check above must be a VolleyError here, because of this cast; the
        // result is its own message.
        return ((VolleyError) error).getMessage();
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        // Logs the NetworkResponse object itself, which may be null, not its body text.
        Log.e("VolleyErrorHelper", "json = " + response);

        if (response != null) {
            // Only these three statuses try to read the body; every other status gets the generic
            // server message.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the default charset and read as a flat map from
                        // string to string; a reply whose values are not all strings fails here.
                        Map<String, String> result = new Gson().fromJson(
                                new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType()
                        );

                        // For example, a body of {"error":"Invalid code"} returns "Invalid code";
                        // a body with no "error" key falls through to the generic message.
                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }
                    } catch (Exception e) {
                        // A parse failure is printed and also falls through to the default case.
                        e.printStackTrace();
                    }

                default:
                    return "Application is unable to connect with server.";
            }
        } else {
            // An error with no network response, such as one with no reply at all, gets the
            // generic server message.
            return "Application is unable to connect with server.";
        }
    }
}
