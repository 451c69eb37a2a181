/*
 * Holds the saved order's id as a boxed Long read from OrderId, so a missing key gives null rather
 * than 0.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAndDeliveryBySerialAddResponseData {

    @SerializedName("OrderId")
    private Long orderId;

    @JsonProperty("OrderId")
    public Long getOrderId() {
        return orderId;
    }
}
