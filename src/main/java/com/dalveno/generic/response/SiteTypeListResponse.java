/*
 * Gson sets the private data field by reflection from "Data"; callers should check getData() for
 * null before reading content.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of projectType/list: the site types under Data.content.
 */
public class SiteTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private SiteTypeListResponseData data;

    public SiteTypeListResponseData getData() {
        return data;
    }
}
