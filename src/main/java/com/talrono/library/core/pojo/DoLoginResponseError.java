package com.talrono.library.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of an error reply about the account: the user it concerns and who deactivated it.
 */
public class DoLoginResponseError implements Serializable {

    @SerializedName("data")
    @Expose
    private Data response;

    public Data getResponse() {
        return response;
    }

    public static class Data implements Serializable {
        @SerializedName("user_id")
        @Expose
        private Integer userId;

        @SerializedName("deactivated_by")
        @Expose
        private String deactivatedBy;

        public Integer getUserId() {
            return userId;
        }

        public String getDeactivatedBy() {
            return deactivatedBy;
        }
    }
}
