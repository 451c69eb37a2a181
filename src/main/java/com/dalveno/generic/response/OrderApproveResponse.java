/*
 * Maps the approval reply for Gson and Jackson. The outcome is under Data.Success, and because
 * Jackson skips unknown keys, extra fields in the reply do not fail the read.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to an order approval or rejection: Data says whether it took effect.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderApproveResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderApproveResponseData data;

    @JsonProperty("Data")
    public OrderApproveResponseData getData() {
        return data;
    }
}
