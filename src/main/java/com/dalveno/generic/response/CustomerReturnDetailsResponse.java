/*
 * Binds customerReturn/{id} for Gson and Jackson, with the return one level down under "Data".
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerReturn/{id}: Data holds the return. Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDetailsResponse extends BaseResponse {

    /**
     * Null when the body lacks "Data"; both parsers ignore any other undeclared keys.
     */
    @SerializedName("Data")
    private CustomerReturnDetailsResponseData data;

    @JsonProperty("Data")
    public CustomerReturnDetailsResponseData getData() {
        return data;
    }
}
