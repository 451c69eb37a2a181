/*
 * Joins the BaseResponse fields to DistributorDeliveryAdviceResponseData, which Gson maps from the
 * capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorDelivery/advice: Data holds the advised challan.
 */
public class DistributorDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDeliveryAdviceResponseData data;

    /**
     * Null if the reply omits "Data".
     */
    public DistributorDeliveryAdviceResponseData getData() {
        return data;
    }
}
