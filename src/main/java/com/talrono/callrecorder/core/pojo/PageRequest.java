package com.talrono.callrecorder.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body asking for the links of one sub category on one platform.
 */
public class PageRequest implements Serializable {

    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;

    @SerializedName("type")
    @Expose
    private String type;

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
