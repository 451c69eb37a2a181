/*
 * Wraps the "Data" object of a product and serial list; the entries sit under its "content" key
 * and come out through getData().getContent().
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAndSerialListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductAndSerialListResponseData data;

    @JsonProperty("Data")
    public ProductAndSerialListResponseData getData() {
        return data;
    }
}
