/*
 * Joins the BaseResponse fields to a DealerListResponseData payload that Gson reads from the
 * capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealer/list: Data holds the list.
 */
public class DealerListResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerListResponseData data;

    public DealerListResponseData getData() {
        return data;
    }
}
