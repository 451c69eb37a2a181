/*
 * Wraps the "Data" object of a primary order list reply; the orders themselves sit one level down,
 * under its "content" key.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderListResponse extends BaseResponse {

    @SerializedName("Data")
    private PrimaryOrderListResponseData data;

    @JsonProperty("Data")
    public PrimaryOrderListResponseData getData() {
        return data;
    }
}
