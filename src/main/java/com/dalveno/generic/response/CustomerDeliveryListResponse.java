/*
 * Gson fills the inherited status fields and the "Data" object, and leaves "Data" null when the
 * reply has no such key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to customerDelivery/list: Data holds the list.
 */
public class CustomerDeliveryListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerDeliveryListResponseData data;

    public CustomerDeliveryListResponseData getData() {
        return data;
    }
}
