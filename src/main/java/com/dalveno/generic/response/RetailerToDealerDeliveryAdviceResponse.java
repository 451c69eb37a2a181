/*
 * Wraps the "Data" object of a delivery advice reply; the challan is reached through
 * getData().getRetailerToDealerDeliveryChallan().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryAdviceResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToDealerDeliveryAdviceResponseData data;

    public RetailerToDealerDeliveryAdviceResponseData getData() {
        return data;
    }
}
