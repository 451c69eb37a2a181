/*
 * Holds the single payment, which Gson and Jackson both read from the "CustomerPayment" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The payment of a customerPayment/{id} reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentDetailsResponseData {

    /**
     * The same CustomerPaymentDTO type as the entries of the payment list; null when the key is
     * missing.
     */
    @SerializedName("CustomerPayment")
    private CustomerPaymentDTO customerPayment;

    @JsonProperty("CustomerPayment")
    public CustomerPaymentDTO getCustomerPayment() {
        return customerPayment;
    }
}
