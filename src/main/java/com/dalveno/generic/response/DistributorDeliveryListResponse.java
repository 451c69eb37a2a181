/*
 * Couples the inherited BaseResponse fields with DistributorDeliveryListResponseData, which Gson
 * reads from the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorDelivery/list: Data holds the list.
 */
public class DistributorDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDeliveryListResponseData data;

    public DistributorDeliveryListResponseData getData() {
        return data;
    }
}
