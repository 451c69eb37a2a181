/*
 * Wraps the "Data" object of the product advice list for a return from return stock; apart from
 * its Data type, it has the same shape as the main-stock reply.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAdviceForReturnFromReturnStockListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductAdviceForReturnFromReturnStockListResponseData data;

    @JsonProperty("Data")
    public ProductAdviceForReturnFromReturnStockListResponseData getData() {
        return data;
    }
}
