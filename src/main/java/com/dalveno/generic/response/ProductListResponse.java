/*
 * Wraps the product list payload under the "Data" key for both Gson and Jackson. Jackson skips
 * unknown keys and writes Data, StatusCode, StatusMessage and Timestamp in that order.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Product list response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "Data", "StatusCode", "StatusMessage", "Timestamp" })
public class ProductListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductListResponseData mData;

    // Matches the Gson key so that both libraries read and write the same "Data" property.
    @JsonProperty("Data")
    public ProductListResponseData getData() {
        return mData;
    }

    @SuppressWarnings("unused")
    public void setData(ProductListResponseData mData) {
        this.mData = mData;
    }
}
