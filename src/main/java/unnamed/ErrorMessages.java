/*
 * Turns a Volley error into text for the user. It starts from a generic connection message and
 * replaces it with the body's "error" entry only when the response status is 401, 404 or 422.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ErrorMessages {
    public static String getErrorMessage(Object error) {
        String msg = "Application is unable to connect with server.";
        // The argument is cast without a check, so anything other than a VolleyError throws
        // ClassCastException.
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse json = volleyError.networkResponse;
        if (json != null) {
            switch (json.statusCode) {
                case 401:
                case 404:
                case 422:
                    // These responses carry an "error" message in the body
                    try {
                        Gson gs = new Gson();
                        // The body bytes are decoded with the platform default charset.
                        String jsonString = new String(json.data);
                        Map errorMap = gs.fromJson(jsonString, (new TypeToken<Map<String, String>>() {
                        }).getType());
                        if (errorMap != null && errorMap.containsKey("error")) {
                            msg = (String) errorMap.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        return msg;
    }
}
