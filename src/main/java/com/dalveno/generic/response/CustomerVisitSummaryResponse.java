/*
 * Binds the visit summary reply for Gson and Jackson, with the inherited status fields and the
 * counts under "Data".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerVisitSummaryDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the dashboard customer visit summary: Data holds how many customers there are, were visited and ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerVisitSummaryResponse extends BaseResponse {

    /**
     * Typed as CustomerVisitSummaryDTO itself, so its keys are read straight from the "Data"
     * object; null when the key is missing.
     */
    @SerializedName("Data")
    private CustomerVisitSummaryDTO data;

    @JsonProperty("Data")
    public CustomerVisitSummaryDTO getData() {
        return data;
    }
}
