/*
 * Wraps the "Data" object of a delivery list; its challans sit under "content" and are reached by
 * getData().getContent().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToDealerDeliveryListResponseData data;

    public RetailerToDealerDeliveryListResponseData getData() {
        return data;
    }
}
