/*
 * Maps the day's order total reply for Gson and Jackson. The payload type is
 * OrderTotalOfDayResponseData, reached through getData, and Jackson ignores any key it has no
 * property for.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to secondaryOrder/orderTotalOfDay.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTotalOfDayResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderTotalOfDayResponseData data;

    @JsonProperty("Data")
    public OrderTotalOfDayResponseData getData() {
        return data;
    }
}
