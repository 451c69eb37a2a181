/*
 * Extends the status envelope with the "Data" object, which Gson fills and leaves null when the
 * key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to customerDelivery/advice: Data holds the advised challan.
 */
public class CustomerDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDeliveryAdviceResponseData data;

    public CustomerDeliveryAdviceResponseData getData() {
        return data;
    }
}
