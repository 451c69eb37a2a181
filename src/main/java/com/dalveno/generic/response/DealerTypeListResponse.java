/*
 * Pairs the BaseResponse fields with DealerTypeListResponseData, which Gson maps from the capital
 * "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealerType/list: Data holds the list.
 */
public class DealerTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerTypeListResponseData data;

    public DealerTypeListResponseData getData() {
        return data;
    }
}
