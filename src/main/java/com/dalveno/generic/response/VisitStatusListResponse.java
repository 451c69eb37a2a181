/*
 * Gson fills data from the "Data" key of the visit status reply, and leaves it null when that key
 * is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of visitStatus/list: the visit statuses under Data.content.
 */
public class VisitStatusListResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitStatusListResponseData data;

    public VisitStatusListResponseData getData() {
        return data;
    }
}
