/*
 * Gson fills data from "Data" alone and ignores the reply's other keys; a missing key leaves
 * getData() null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of projectOwnerType/list: the owner types under Data.content.
 */
public class SiteOwnerTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private SiteOwnerTypeListResponseData data;

    public SiteOwnerTypeListResponseData getData() {
        return data;
    }
}
