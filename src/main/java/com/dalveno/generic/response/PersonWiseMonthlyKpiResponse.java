/*
 * Wraps the "Data" object of a person-wise monthly KPI reply; callers reach the KPI rows through
 * getData().getContent(), and either step can be null.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonWiseMonthlyKpiResponse extends BaseResponse {

    @SerializedName("Data")
    private PersonWiseMonthlyKpiResponseData data;

    @JsonProperty("Data")
    public PersonWiseMonthlyKpiResponseData getData() {
        return data;
    }
}
