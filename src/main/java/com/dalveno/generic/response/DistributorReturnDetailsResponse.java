/*
 * Pairs the BaseResponse fields with DistributorReturnDetailsResponseData from the capital "Data"
 * key. Gson reads the field's name and Jackson reads the getter's.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorReturn/{id}: Data holds the DistributorReturnDTO under "DistributorReturn".
 */
public class DistributorReturnDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorReturnDetailsResponseData data;

    /**
     * Without this, Jackson would derive "data" from getData.
     */
    @JsonProperty("Data")
    public DistributorReturnDetailsResponseData getData() {
        return data;
    }
}
