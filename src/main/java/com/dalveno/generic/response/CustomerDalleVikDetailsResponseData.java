/*
 * Holds the returned products, which Gson and Jackson both read from the capitalised
 * "ReturnedProducts" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DalleVikDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The returned products of a customerDalleVik/{id} reply: one DalleVikDTO, not a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDalleVikDetailsResponseData {

    /**
     * Typed as a single DalleVikDTO, so the key must hold a JSON object; an array there fails to
     * parse in either reader.
     */
    @SerializedName("ReturnedProducts")
    private DalleVikDTO returnedProducts;

    @JsonProperty("ReturnedProducts")
    public DalleVikDTO getReturnedProducts() {
        return returnedProducts;
    }
}
