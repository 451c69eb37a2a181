/*
 * Couples the inherited BaseResponse fields with DistributorReturnListResponseData, which Gson
 * reads from the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorReturn/list: Data holds the list.
 */
public class DistributorReturnListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorReturnListResponseData data;

    public DistributorReturnListResponseData getData() {
        return data;
    }
}
