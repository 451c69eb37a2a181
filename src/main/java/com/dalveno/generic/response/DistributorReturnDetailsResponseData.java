/*
 * Unwraps one DistributorReturnDTO, the type the return list reply carries, for both Gson and
 * Jackson; Jackson passes over unknown keys.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorReturnDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the DistributorReturnDTO under the "DistributorReturn" key; null when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnDetailsResponseData {

    @SerializedName("DistributorReturn")
    private DistributorReturnDTO distributorReturn;

    /**
     * Keeps Jackson on the capitalized key; otherwise it would derive "distributorReturn" from the
     * getter and leave this null.
     */
    @JsonProperty("DistributorReturn")
    public DistributorReturnDTO getDistributorReturn() {
        return distributorReturn;
    }
}
