/*
 * Paging fields shared by list responses: a total record count and whether another page exists.
 */
package com.talrono.callrecorder.core.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaginationData  implements Serializable {

    /**
     * There are no setters, so values arrive only through Gson's reflective field writes; both
     * boxed fields are null if their keys are absent.
     */
    @SerializedName("total_record")
    @Expose
    private Integer totalRecord;
    @SerializedName("is_next_page")
    @Expose
    private Boolean isNextPage;

    public Integer getTotalRecord() {
        return totalRecord;
    }

    public Boolean getIsNextPage() {
        return isNextPage;
    }
}
