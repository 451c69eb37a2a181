/*
 * Wraps the product group payload, which Gson reads from the "Data" key next to the inherited
 * BaseResponse fields.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductGroupListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductGroupListResponseData data;

    public ProductGroupListResponseData getData() {
        return data;
    }

    public void setData(ProductGroupListResponseData data) {
        this.data = data;
    }
}
