/*
 * Posts a JSON body through Volley and maps the reply to a result. parseNetworkResponse first
 * reads the body as ResponseStatus, then parses it again as the caller's class,
 * GetNewTokenResponse or DoLoginResponseError, depending on the code. Volley passes a success
 * result to deliverResponse and an error result to the error listener given to the constructor.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrono.library.core.pojo.DoLoginResponseError;
import com.talrono.library.core.pojo.GetNewTokenResponse;
import com.talrono.library.core.volley.CustomError;
import com.talrono.library.core.volley.ResponseStatus;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Volley request that sends requestBody as JSON and parses the reply with Gson. The body's "code"
 * field, not the HTTP status, decides success or which CustomError is delivered.
 */
public final class GsonRequest<T> extends Request<T> {
    private int statusCode;
    private final Map<String, String> cacheParams;
    private final Response.Listener<T> listener;
    private Map<String, String> headers;
    private final String requestBody;
    private final Class<T> responseClass;
    private final String bodyContentType;
    private final Gson gson;

    /**
     * The method is always POST. headers may be null or empty; getHeaders then builds a fresh map.
     */
    public GsonRequest(String url, String requestBody, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.gson = new Gson();
        this.cacheParams = new HashMap<>();
        this.requestBody = requestBody;
        this.responseClass = clazz;
        this.headers = headers;
        this.listener = listener;
        this.bodyContentType = "application/json";
    }

    @Override
    protected final void deliverResponse(T response) {
        this.listener.onResponse(response);
    }

    @Override
    public final byte[] getBody() {
        // A null body is sent as zero bytes; the string is encoded with the platform default
        // charset.
        return this.requestBody != null ? this.requestBody.getBytes() : "".getBytes();
    }

    @Override
    public final String getBodyContentType() {
        return this.bodyContentType != null ? this.bodyContentType : "application/json";
    }

    @Override
    public final String getCacheKey() {
        // Appends each key=value pair to Volley's URL-based key, so the same URL with different
        // parameters gets separate cache entries.
        String cacheKey = super.getCacheKey();
        if (this.cacheParams != null && this.cacheParams.size() > 0) {
            Iterator iter = this.cacheParams.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                cacheKey = cacheKey + (String) entry.getKey() + "=" + (String) entry.getValue();
            }
        }
        return cacheKey;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Any empty map is replaced, including immutable ones that would reject put. A non-empty
        // map from the caller is changed in place.
        if (this.headers == null || this.headers.equals(Collections.emptyMap())) {
            this.headers = new HashMap<>();
        }
        // Set on every call, so it overwrites any Accept value the caller gave.
        this.headers.put("Accept", "application/json");
        return this.headers;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Response finalResponse;
        try {
            this.statusCode = response.statusCode;
            // Uses the charset named in the response headers; Volley's parseCharset falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The "code" field in the body decides between success and the error kinds below
            ResponseStatus baseResponse = this.gson.fromJson(json, ResponseStatus.class);
            if (baseResponse == null) {
                // An empty body parses to null.
                finalResponse = Response.error(new ParseError(response));
            } else if (baseResponse.getCode() == 200) {
                // The same JSON is parsed a second time, now into the caller's class. The cache
                // headers let Volley cache the successful reply.
                finalResponse = Response.success(this.gson.fromJson(json, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
            } else if (baseResponse.getCode() == 401 && baseResponse.isTokenExpire()) {
                // Reached only for code 401 with an expired-token message; a 401 with any other
                // message falls to the last branch. The token from data.new_token becomes
                // errCause, so the error listener gets the new token.
                GetNewTokenResponse newTokenResponse = this.gson.fromJson(json, GetNewTokenResponse.class);
                String sessionToken = newTokenResponse.getResponse().getSessionToken();
                finalResponse = Response.error(new CustomError(401, "Application is unable to communicate with server", sessionToken));
            } else if (baseResponse.getCode() == 440) {
                // Code 440: when the body's response object has a user id, that id becomes the
                // cause, e.g. userId 17 gives errCause "17".
                DoLoginResponseError clearSessionResponse = this.gson.fromJson(json, DoLoginResponseError.class);
                if (clearSessionResponse.getResponse() != null && clearSessionResponse.getResponse().getUserId() != null) {
                    int userId = clearSessionResponse.getResponse().getUserId();
                    finalResponse = Response.error(new CustomError(440, baseResponse.getMessage(), String.valueOf(userId)));
                } else {
                    finalResponse = Response.error(new CustomError(baseResponse.getCode(), baseResponse.getMessage(), ""));
                }
            } else {
                // Any other code: a reply deactivated by "user" becomes error 427 with its user id
                // as errCause. Otherwise the code and message pass through unchanged.
                DoLoginResponseError activateAccResponse = this.gson.fromJson(json, DoLoginResponseError.class);
                if (activateAccResponse.getResponse() != null && activateAccResponse.getResponse().getDeactivatedBy() != null && activateAccResponse.getResponse().getDeactivatedBy().equals("user")) {
                    // Without a user id the cause is empty, as for 440.
                    Integer userId = activateAccResponse.getResponse().getUserId();
                    finalResponse = Response.error(new CustomError(427, baseResponse.getMessage(), userId != null ? String.valueOf(userId) : ""));
                } else {
                    finalResponse = Response.error(new CustomError(baseResponse.getCode(), baseResponse.getMessage(), ""));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Raised when the charset named in the headers is not supported.
            finalResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            finalResponse = Response.error(new CustomError(201, "Application is unable to communicate with server", ""));
            // A body that is not valid JSON reaches the error listener as a ParseError that wraps
            // the syntax exception.
            finalResponse = Response.error(new ParseError(e));
        }
        // Always a Response: every branch and both catch blocks assign finalResponse.
        return finalResponse;
    }
}
