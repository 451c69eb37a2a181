/*
 * Wraps the "Data" object; callers reach the product through getData().getProduct(), and each step
 * is null when its key is missing.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to product/{id}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductDetailsResponseData data;

    @JsonProperty("Data")
    public ProductDetailsResponseData getData() {
        return data;
    }
}
