/*
 * Wraps the "Data" object of the serial list for a distributor's main stock; its entries are under
 * "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductSerialInfoDistributorMainStockListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductSerialInfoDistributorMainStockListResponseData data;

    public ProductSerialInfoDistributorMainStockListResponseData getData() {
        return data;
    }
}
