/*
 * Maps the retailer count reply for both parsers. The count sits under Data.Count, so it is read
 * through getData().getCount(), where either call may return null.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to secondaryOrder/orderedRetailerCount: how many retailers ordered on the day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderedRetailerCountResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderedRetailerCountResponseData data;

    @JsonProperty("Data")
    public OrderedRetailerCountResponseData getData() {
        return data;
    }
}
