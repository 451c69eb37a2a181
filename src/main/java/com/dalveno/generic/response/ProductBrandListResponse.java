/*
 * Wraps the product brand payload, which Gson reads from the "Data" key next to the inherited
 * BaseResponse fields.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductBrandListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductBrandListResponseData data;

    public ProductBrandListResponseData getData() {
        return data;
    }

    public void setData(ProductBrandListResponseData data) {
        this.data = data;
    }
}
