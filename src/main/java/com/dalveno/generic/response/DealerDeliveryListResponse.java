/*
 * Couples the inherited BaseResponse fields with DealerDeliveryListResponseData, which Gson reads
 * from the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealerDelivery/list: Data holds the list.
 */
public class DealerDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerDeliveryListResponseData data;

    public DealerDeliveryListResponseData getData() {
        return data;
    }
}
