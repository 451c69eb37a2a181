/*
 * Maps the new distributor count reply for both Gson and Jackson, using DailyCountDTO just as the
 * customer count reply does. Both parsers look for the capitalised Data key, and Jackson skips any
 * key it does not know.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyCountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of dashBoard/newDistributorCount: Data holds the number of distributors added in the period (Count).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewDistributorCountResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyCountDTO data;

    @JsonProperty("Data")
    public DailyCountDTO getData() {
        return data;
    }
}
