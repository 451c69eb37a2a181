/*
 * Gson fills data from the "Data" key; getData() is null when the reply omits it, so check it
 * before reading content.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of project/list: the sites under Data.content.
 */
public class SiteListResponse extends BaseResponse {

    @SerializedName("Data")
    private SiteListResponseData data;

    public SiteListResponseData getData() {
        return data;
    }
}
