/*
 * Maps the payment category reply for Gson only, since it has no Jackson annotations. getData
 * returns the parsed Data object, or null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to paymentCategory/list: Data holds the list.
 */
public class PaymentCategoryListResponse extends BaseResponse {

    @SerializedName("Data")
    private PaymentCategoryListResponseData data;

    public PaymentCategoryListResponseData getData() {
        return data;
    }
}
