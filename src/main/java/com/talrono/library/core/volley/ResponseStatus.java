/*
 * Minimal Gson target for the status part of any reply. GsonRequest reads the code, message and
 * cause into it first, then uses them to choose how to parse the rest of the body.
 */
package com.talrono.library.core.volley;

import java.io.Serializable;

public class ResponseStatus implements Serializable {
    private String cause;
    private Integer code;
    private String message;
    private final String tokenConst;

    public ResponseStatus() {
        this.tokenConst = "Token Expired.";
    }

    public String getCause() {
        return this.cause;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Compares the message with "Token Expired." ignoring case, so "token expired." also matches.
     */
    public boolean isTokenExpire() {
        return "Token Expired.".toLowerCase().equals(this.message.toLowerCase());
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
