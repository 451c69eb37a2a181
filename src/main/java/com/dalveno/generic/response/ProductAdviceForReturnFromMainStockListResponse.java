/*
 * Wraps the "Data" object of the product advice list for a return from main stock; the products
 * are under its "content" key, reached by getData().getContent().
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAdviceForReturnFromMainStockListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductAdviceForReturnFromMainStockListResponseData data;

    @JsonProperty("Data")
    public ProductAdviceForReturnFromMainStockListResponseData getData() {
        return data;
    }
}
