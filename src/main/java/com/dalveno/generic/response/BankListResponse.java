/*
 * Binds the bank/list reply for both Gson and Jackson. Gson fills the fields by their
 * SerializedName keys, Jackson uses the JsonProperty names on the getters, and unknown keys are
 * skipped.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of bank/list: Data holds the banks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankListResponse extends BaseResponse {

    @SerializedName("Data")
    private BankListResponseData data;

    @JsonProperty("Data")
    public BankListResponseData getData() {
        return data;
    }
}
