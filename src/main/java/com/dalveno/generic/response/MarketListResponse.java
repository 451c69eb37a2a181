/*
 * Serves both Gson and Jackson. @SerializedName on the field names the key for Gson, @JsonProperty
 * on the getter does the same for Jackson, and ignoreUnknown keeps extra keys from failing a
 * Jackson read.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of market/list. Jackson also reads it from error bodies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MarketListResponseData data;

    /**
     * Naming the getter's property Data lets Jackson match the capitalised key. Left to the
     * getter's own name, Jackson would look for "data", and ignoreUnknown would leave the field
     * null.
     */
    @JsonProperty("Data")
    public MarketListResponseData getData() {
        return data;
    }
}
