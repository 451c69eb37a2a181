/*
 * Holds the "Total" amount, read by Gson from the field and by Jackson through the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The total of the customer payments of one day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentTotalOfDayResponseData {

    /**
     * A boxed Double, so a missing total is null and unboxing it throws.
     */
    @SerializedName("Total")
    private Double total;

    @JsonProperty("Total")
    public Double getTotal() {
        return total;
    }
}
