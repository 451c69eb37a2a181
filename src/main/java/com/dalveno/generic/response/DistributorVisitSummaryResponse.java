/*
 * Maps the capital "Data" key directly onto a CustomerVisitSummaryDTO, reusing that DTO for this
 * reply. Gson reads the field and Jackson reads the getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerVisitSummaryDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to dashBoard/distributorVisitSummary: Data holds how many distributors there are, were visited and ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorVisitSummaryResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerVisitSummaryDTO data;

    /**
     * Without this, Jackson would look for lower-case "data" and leave the summary null. Unknown
     * keys are skipped.
     */
    @JsonProperty("Data")
    public CustomerVisitSummaryDTO getData() {
        return data;
    }
}
