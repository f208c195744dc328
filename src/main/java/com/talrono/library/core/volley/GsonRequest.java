/*
 * Turns a JSON request into a typed result using Gson, and turns server error replies into errors
 * the caller can act on. Volley calls getHeaders, getBodyContentType and getBody to send the
 * request, then parseNetworkResponse on a worker thread, then deliverResponse with a successful
 * result. The branch is chosen by the code field inside the JSON reply, not by the HTTP status. A
 * token-expiry, session-clear or deactivation reply becomes a CustomError that carries a token or
 * user id for the error listener. The HTTP status is kept for getStatusCode.
 */
package com.talrono.library.core.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrono.library.core.pojo.DoLoginResponseError;
import com.talrono.library.core.pojo.GetNewTokenResponse;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request with the given body and headers and parses the response with Gson.
 *
 * @param <T> Type the successful response is parsed into.
 */
public class GsonRequest<T> extends Request<T> {
    private static final String TAG = "GsonRequest";

    /**
     * One Gson instance per request, used both for the status check and for the typed parse of the
     * same text.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final String bodyContentType;
    private final String body;
    private final Response.Listener<T> listener;
    /**
     * Written only by parseNetworkResponse, so it stays 0 until a reply has reached that method.
     */
    private int statusCode;
    /**
     * The map passed by the caller; getHeaders replaces it with a new HashMap when it is null or
     * empty.
     */
    private Map<String, String> headers;
    /**
     * Filled only by setPostParam and read only by getCacheKey; these pairs are never written into
     * the body.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * Same as the other constructor, with the body content type fixed to application/json.
     */
    public GsonRequest(int method, String url, String body, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        bodyContentType = "application/json";
    }

    public GsonRequest(int method, String url, String body, Class<T> clazz, Map<String, String> headers,
                       String bodyContentType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.clazz = clazz;
        this.headers = headers;
        this.bodyContentType = bodyContentType;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null or empty map is swapped for a new HashMap, so put is never called on a null map
        // or on a caller's empty map; a non-empty caller map is changed in place.
        if ((headers == null) || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        // Runs on every call and overwrites any Accept value the caller gave.
        headers.put("Accept", "application/json");

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends zero bytes rather than failing.
        String resultBody = "";
        if (body != null) {
            resultBody = body;
        }
        // No charset is given, so the platform default charset encodes the body.
        return resultBody.getBytes();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Stored before any parsing, so getStatusCode reports the HTTP status even when
            // parsing then fails.
            statusCode = response.statusCode;
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.i(TAG, "Response:\n" + json);

            // This first pass reads only the status fields; the same text is parsed again below
            // into whichever class the chosen branch needs.
            ResponseStatus responseStatus = gson.fromJson(json, ResponseStatus.class);
            // An empty body parses to null.
            if (responseStatus == null) {
                return Response.error(new ParseError(response));
            }
            // For example, a body whose code is 200 is parsed again into clazz, and Volley's cache
            // entry is built from the reply headers.
            if (responseStatus.getCode() == 200) {
                return Response.success(
                        gson.fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else if (responseStatus.getCode() == 401 && responseStatus.isTokenExpire()) {
                // The new session token is passed back as the third argument of a 401 CustomError,
                // where the error listener can pick it up.
                GetNewTokenResponse newTokenResponse = gson.fromJson(json, GetNewTokenResponse.class);
                String token = newTokenResponse.getResponse().getSessionToken();
                Log.i(TAG, "New_Token received");

                return Response.error(new CustomError(401,
                        "Application is unable to communicate with server",
                        token));

            } else if (responseStatus.getCode() == 440) {
                // A 440 reply yields a 440 CustomError with the user id as text; without a user id
                // it yields an error with the reply's own code and an empty third value.
                DoLoginResponseError clearSessionResponse = gson.fromJson(json, DoLoginResponseError.class);
                if (clearSessionResponse.getResponse() != null && clearSessionResponse.getResponse().getUserId() != null) {
                    Log.e(TAG, "clearSessionResponse: " + clearSessionResponse.getResponse().getUserId());
                    int userId = clearSessionResponse.getResponse().getUserId();
                    return Response.error(new CustomError(440,
                            responseStatus.getMessage(),
                            String.valueOf(userId)));
                } else {
                    return Response.error(new CustomError(responseStatus.getCode(),
                            responseStatus.getMessage(),
                            ""));
                }

            } else {
                // A reply whose deactivatedBy is exactly "user" is reported as code 427 whatever
                // code the server sent; any other reply keeps its code and message.
                DoLoginResponseError clearSessionResponse = gson.fromJson(json, DoLoginResponseError.class);
                if (clearSessionResponse.getResponse() != null &&
                        clearSessionResponse.getResponse().getDeactivatedBy() != null &&
                        clearSessionResponse.getResponse().getDeactivatedBy().equals("user")) {
                    Log.e(TAG, "activateAccResponse: " + clearSessionResponse.getResponse().getDeactivatedBy());
                    // Without a user id the cause is empty, as for 440.
                    Integer userId = clearSessionResponse.getResponse().getUserId();
                    return Response.error(new CustomError(427,
                            responseStatus.getMessage(),
                            userId != null ? String.valueOf(userId) : ""));
                } else {
                    return Response.error(new CustomError(responseStatus.getCode(),
                            responseStatus.getMessage(),
                            ""));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Thrown when the charset named in the reply headers is not supported.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Response.error(new CustomError(201,
                    "Application is unable to communicate with server",
                    ""));

            // Malformed JSON reaches the error listener as a ParseError wrapping the Gson
            // exception.
            return Response.error(new ParseError(e));
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getCacheKey() {
        // Each extra pair is appended with no separator; a key "a" with value "1" turns Volley's
        // default key K into "Ka=1".
        String cacheKey = super.getCacheKey();
        if (mParams != null && mParams.size() > 0) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                cacheKey += e.getKey() + "=" + e.getValue();
            }
        }
        return cacheKey;
    }

    public void setPostParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String getBodyContentType() {
        // A null content type passed to the second constructor falls back to application/json.
        if (bodyContentType != null) {
            return bodyContentType;
        }
        return "application/json";
    }
}
