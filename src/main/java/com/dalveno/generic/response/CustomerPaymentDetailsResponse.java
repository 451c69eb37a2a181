/*
 * Binds customerPayment/{id} for Gson and Jackson, with the payment one level down in the "Data"
 * object.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerPayment/{id}: Data holds the payment. Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentDetailsResponse extends BaseResponse {

    /**
     * Null when the body has no "Data"; Jackson ignores any other keys it does not declare.
     */
    @SerializedName("Data")
    private CustomerPaymentDetailsResponseData data;

    @JsonProperty("Data")
    public CustomerPaymentDetailsResponseData getData() {
        return data;
    }
}
