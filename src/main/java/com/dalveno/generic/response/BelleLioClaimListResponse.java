/*
 * Binds the claim list reply for Gson and Jackson alike, with the status fields inherited and
 * unknown keys skipped.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of belleLio/claim/list: Data holds the tour allowance claims.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BelleLioClaimListResponse extends BaseResponse {

    /**
     * Gson and Jackson both look for the capitalised "Data" key.
     */
    @SerializedName("Data")
    private BelleLioClaimListResponseData data;

    @JsonProperty("Data")
    public BelleLioClaimListResponseData getData() {
        return data;
    }
}
