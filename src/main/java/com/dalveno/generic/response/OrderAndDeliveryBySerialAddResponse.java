/*
 * Maps the serial order-and-delivery save reply for Gson and Jackson. The id sits under
 * Data.OrderId, so reading it takes getData().getOrderId(), with a null check at each step.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to an order taken and delivered by serials: Data holds the id of the order saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAndDeliveryBySerialAddResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderAndDeliveryBySerialAddResponseData data;

    @JsonProperty("Data")
    public OrderAndDeliveryBySerialAddResponseData getData() {
        return data;
    }
}
