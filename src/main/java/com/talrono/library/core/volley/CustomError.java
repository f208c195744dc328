/*
 * Volley error that carries a numeric code, its own message and a cause string. GsonRequest builds
 * one from the reply body's code and message, and getMessage returns the stored message, not the
 * one held by VolleyError.
 */
package com.talrono.library.core.volley;

import com.android.volley.VolleyError;

public final class CustomError extends VolleyError {
    private Integer code;
    /**
     * Kept apart from the superclass message; the overriding getMessage reads this field, so
     * setMessage changes what callers see.
     */
    private String message;
    private String errCause;

    public CustomError(Integer code, String message, String errCause) {
        this.code = code;
        this.message = message;
        this.errCause = errCause;
    }

    public final Integer getCode() {
        return code;
    }

    public final String getErrCause() {
        return errCause;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setErrCause(String errCause) {
        this.errCause = errCause;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
