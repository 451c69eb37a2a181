/*
 * Gson fills data from the "Data" key of the visit type reply, and leaves it null when that key is
 * missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of visitType/list: the visit types under Data.content.
 */
public class VisitTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitTypeListResponseData data;

    public VisitTypeListResponseData getData() {
        return data;
    }
}
