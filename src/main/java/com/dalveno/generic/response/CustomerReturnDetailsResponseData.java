/*
 * Holds the single return, which Gson and Jackson both read from the "CustomerReturn" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The return of a customerReturn/{id} reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDetailsResponseData {

    /**
     * The same CustomerReturnDTO type as the entries of the return list; null when the key is
     * missing.
     */
    @SerializedName("CustomerReturn")
    private CustomerReturnDTO customerReturn;

    @JsonProperty("CustomerReturn")
    public CustomerReturnDTO getCustomerReturn() {
        return customerReturn;
    }
}
