/*
 * Pairs the BaseResponse fields with the advice payload, which Gson reads from the capital "Data"
 * key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealerDelivery/advice: Data holds the advised challan.
 */
public class DealerDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerDeliveryAdviceResponseData data;

    /**
     * Null when the reply lacks "Data".
     */
    public DealerDeliveryAdviceResponseData getData() {
        return data;
    }
}
