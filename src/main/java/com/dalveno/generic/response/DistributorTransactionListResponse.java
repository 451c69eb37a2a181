/*
 * Joins the BaseResponse fields to DistributorTransactionListResponseData, which Gson fills from
 * the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributor/transactions: Data holds the list.
 */
public class DistributorTransactionListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorTransactionListResponseData data;

    /**
     * Null if "Data" is missing.
     */
    public DistributorTransactionListResponseData getData() {
        return data;
    }
}
