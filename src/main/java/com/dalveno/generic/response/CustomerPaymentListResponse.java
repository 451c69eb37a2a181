/*
 * Gson fills the inherited status fields and the "Data" object, and leaves "Data" null when the
 * key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to customerPayment/list: Data holds the list.
 */
public class CustomerPaymentListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerPaymentListResponseData data;

    public CustomerPaymentListResponseData getData() {
        return data;
    }
}
