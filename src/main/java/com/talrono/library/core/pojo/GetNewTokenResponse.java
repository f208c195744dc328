/*
 * Gson-mapped holder for a reply whose "data" object carries a "new_token" string. GsonRequest
 * reads it when a 401 reply says the token expired, and passes that token on as the cause of the
 * CustomError it delivers.
 */
package com.talrono.library.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetNewTokenResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private TokenData response;

    public TokenData getResponse() {
        return response;
    }

    public void setResponse(TokenData response) {
        this.response = response;
    }

    public final class TokenData implements Serializable {
        @SerializedName("new_token")
        @Expose
        private String sessionToken;

        public final String getSessionToken() {
            return sessionToken;
        }

        public final void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }
    }
}
