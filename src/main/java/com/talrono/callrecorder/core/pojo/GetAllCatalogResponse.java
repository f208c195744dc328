/*
 * Response envelope for a catalog list call. ResponseStatus supplies the status part, and the JSON
 * data object becomes a Response holding pagination fields plus a list of CatalogObj entries and a
 * list of Advertise entries.
 */
package com.talrono.callrecorder.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talrono.callrecorder.inhouseads.Advertise;
import com.talrono.library.core.volley.ResponseStatus;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCatalogResponse extends ResponseStatus implements Serializable {

    @SerializedName("data")
    @Expose
    private GetAllCatalogResponse.Response response;

    public GetAllCatalogResponse.Response getResponse() {
        return response;
    }

    public void setResponse(GetAllCatalogResponse.Response response) {
        this.response = response;
    }

    /**
     * An inner class extending PaginationData, so total_record and is_next_page sit beside the two
     * lists in the same data object.
     */
    public class Response extends PaginationData {

        /**
         * The JSON key is category_list though the field is catalogList; both lists stay null when
         * their keys are missing.
         */
        @SerializedName("category_list")
        @Expose
        private ArrayList<CatalogObj> catalogList = null;

        @SerializedName("link_list")
        @Expose
        private ArrayList<Advertise> advertiseList = null;

        public ArrayList<CatalogObj> getCatalogList() {
            return catalogList;
        }

        public void setCatalogList(ArrayList<CatalogObj> catalogList) {
            this.catalogList = catalogList;
        }

        public ArrayList<Advertise> getAdvertiseList() {
            return advertiseList;
        }

        public void setAdvertiseList(ArrayList<Advertise> advertiseList) {
            this.advertiseList = advertiseList;
        }
    }
}
