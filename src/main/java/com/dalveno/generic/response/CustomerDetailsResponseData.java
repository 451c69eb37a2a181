/*
 * Holds the single customer, which Gson and Jackson both read from "Customer".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The customer of a customer/{id} reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailsResponseData {

    /**
     * Left null when the key is missing; both readers skip any other keys beside it.
     */
    @SerializedName("Customer")
    private CustomerDTO customer;

    @JsonProperty("Customer")
    public CustomerDTO getCustomer() {
        return customer;
    }
}
