/*
 * Wraps the "Data" object of a product advice list; Jackson skips unknown keys, and Gson ignores
 * them by default.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAdviceListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductAdviceListResponseData data;

    @JsonProperty("Data")
    public ProductAdviceListResponseData getData() {
        return data;
    }
}
