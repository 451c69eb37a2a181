/*
 * Maps the new customer count reply for both Gson and Jackson. The field annotation names the Data
 * key for Gson, the getter annotation names it for Jackson, and Jackson skips unknown keys instead
 * of failing the read.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyCountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of dashBoard/newCustomerCount: Data holds the number of customers added in the period (Count).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCustomerCountResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyCountDTO data;

    @JsonProperty("Data")
    public DailyCountDTO getData() {
        return data;
    }
}
