/*
 * Uploads an optional JPEG file together with a JSON text part as a multipart POST, then reads the
 * JSON reply with Gson. The constructor stores its arguments and builds the multipart description
 * once. getBodyContentType and getBody each build an entity from that same builder, so the header
 * and the bytes agree. parseNetworkResponse picks a result or a CustomError from the code field
 * inside the reply. An empty reply becomes an upload error.
 */
package com.talrono.library.core.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrono.library.core.pojo.DoLoginResponseError;
import com.talrono.library.core.pojo.GetNewTokenResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class PhotoMultipartRequest<T> extends Request<T> {
    private static final String TAG = "PhotoMultipartRequest";
    private final Response.Listener<T> mListener;
    private final File mImageFile;
    private final Class<T> clazz;
    private final com.google.gson.Gson gson = new Gson();
    /**
     * Only defaults; the constructor always overwrites both part names with its arguments, even
     * with null.
     */
    private String request_image_tag = "image";
    private String request_json_tag = "json";
    /**
     * Shared by getBodyContentType and getBody; its settings are fixed once in
     * buildMultipartEntity.
     */
    private MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
    private Map<String, String> headers;
    /**
     * Text of the JSON part; it stays as given, and an empty string still sends an empty JSON
     * part.
     */
    private String mRequest_JSON = "";

    public PhotoMultipartRequest(String url,
                                 String request_image_tag,
                                 File imageFile,
                                 String request_json_tag,
                                 String json,
                                 Class<T> clazz,
                                 Map<String, String> headers,
                                 Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        // The method is always POST; there is no argument to choose it.
        super(Method.POST, url, errorListener);
        mListener = listener;
        this.request_image_tag = request_image_tag;
        mImageFile = imageFile;
        this.clazz = clazz;
        this.request_json_tag = request_json_tag;
        this.headers = headers;
        mRequest_JSON = json;
        // Must run after the fields above are set, because buildMultipartEntity reads the file,
        // the part names and the JSON text.
        buildMultipartEntity();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null or empty map is swapped for a new HashMap before Accept is added; a non-empty
        // caller map is changed in place.
        if ((headers == null) || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        headers.put("Accept", "application/json");

        return headers;
    }

    private void buildMultipartEntity() {
        // With no file, only the JSON part is sent; otherwise the file's own name becomes the
        // part's file name.
        if (mImageFile != null) {
            mBuilder.addBinaryBody(request_image_tag, mImageFile, ContentType.create("image/jpeg"),
                    mImageFile.getName());
        }
        mBuilder.addTextBody(request_json_tag, mRequest_JSON, ContentType.APPLICATION_JSON);
        mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The boundary is fixed as "xx", so each separate build() gives the same boundary in the
        // Content-Type header and in the body.
        mBuilder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
    }

    @Override
    public String getBodyContentType() {
        // Builds a fresh entity on each call only to read its Content-Type, which carries the
        // boundary set above.
        String contentTypeHeader = mBuilder.build().getContentType().getValue();
        return contentTypeHeader;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // On an IOException the error is logged and the request fails rather than send a partial
        // body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole file is read and copied into memory before the bytes are returned.
            mBuilder.build().writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.");
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.i(TAG, "Response:\n" + json);
            // A zero-length reply skips JSON parsing and becomes CustomError 5001 with an upload
            // message.
            if (json != null && json != "" && json.length() > 0) {
                // The branch is chosen by the code field in the reply text, not by the HTTP
                // status.
                ResponseStatus responseStatus = gson.fromJson(json, ResponseStatus.class);
                if (responseStatus.getCode() == 200) {
                    return Response.success(
                            gson.fromJson(json, clazz),
                            HttpHeaderParser.parseCacheHeaders(response));
                } else if (responseStatus.getCode() == 401 && responseStatus.isTokenExpire()) {
                    // The new session token is returned as the third argument of a 401 CustomError
                    // for the error listener.
                    GetNewTokenResponse newTokenResponse = gson.fromJson(json, GetNewTokenResponse.class);
                    String token = newTokenResponse.getResponse().getSessionToken();
                    Log.i(TAG, "New_Token received");

                    return Response.error(new CustomError(401,
                            "Application is unable to communicate with server",
                            token));
                } else if (responseStatus.getCode() == 440) {
                    // A 440 reply carries the user id as text; without one, the reply's own code
                    // and message are used with an empty third value.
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
                    // Unlike GsonRequest, there is no remapping to 427 here; every other code
                    // keeps the server's code and message.
                    return Response.error(new CustomError(responseStatus.getCode(),
                            responseStatus.getMessage(),
                            ""));
                }
            } else {
                return Response.error(new CustomError(5001,
                        "Server is unable to upload image. Please try again later.",
                        ""));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Malformed JSON reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Called by Volley only for a successful result from parseNetworkResponse.
        mListener.onResponse(response);
    }
}
