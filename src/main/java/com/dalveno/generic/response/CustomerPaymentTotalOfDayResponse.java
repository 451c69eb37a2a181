/*
 * Binds the day's payment total reply for Gson and Jackson through matching "Data" names, skipping
 * undeclared keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerPayment/totalOfDay: Data holds the amount collected on the day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentTotalOfDayResponse extends BaseResponse {

    /**
     * Null when the body has no "Data", so the total sits behind two possible nulls.
     */
    @SerializedName("Data")
    private CustomerPaymentTotalOfDayResponseData data;

    @JsonProperty("Data")
    public CustomerPaymentTotalOfDayResponseData getData() {
        return data;
    }
}
