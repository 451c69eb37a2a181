/*
 * Maps the invoice product summary reply for Gson. Reading the rows takes two steps, getData and
 * then getContent, and either step can yield null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the invoice productSummary calls: invoiced quantities per product.
 */
public class InvoiceProductSummaryListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private InvoiceProductSummaryListResponseData data;

    public InvoiceProductSummaryListResponseData getData() {
        return data;
    }
}
