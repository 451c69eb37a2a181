/*
 * Binds customer/{id} for Gson and Jackson using the same "Data" name, ignoring undeclared keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customer/{id}: Data holds the customer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailsResponse extends BaseResponse {

    /**
     * Null when "Data" is missing; check it before reaching the customer.
     */
    @SerializedName("Data")
    private CustomerDetailsResponseData data;

    @JsonProperty("Data")
    public CustomerDetailsResponseData getData() {
        return data;
    }
}
