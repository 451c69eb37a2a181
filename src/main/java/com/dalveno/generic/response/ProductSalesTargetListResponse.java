/*
 * Gson fills data from the "Data" key; getData() is null when the reply omits it, so check it
 * before calling getContent().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of productSalesTarget/list: the rows under Data.content.
 */
public class ProductSalesTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductSalesTargetListResponseData data;

    public ProductSalesTargetListResponseData getData() {
        return data;
    }
}
