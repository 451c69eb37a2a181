/*
 * Binds the customerDalleVik/{id} reply for Gson and Jackson through matching "Data" names,
 * ignoring keys it does not declare.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerDalleVik/{id}: Data holds the returned products.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDalleVikDetailsResponse extends BaseResponse {

    /**
     * Null when the reply has no "Data" object.
     */
    @SerializedName("Data")
    private CustomerDalleVikDetailsResponseData data;

    @JsonProperty("Data")
    public CustomerDalleVikDetailsResponseData getData() {
        return data;
    }
}
