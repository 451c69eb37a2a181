/*
 * Wraps the "Data" object; callers reach the order through getData().getPrimaryOrder(), and either
 * step is null when its key is missing from the reply.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to primaryOrder/{id} and to a primary order preview.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private PrimaryOrderDetailsResponseData data;

    @JsonProperty("Data")
    public PrimaryOrderDetailsResponseData getData() {
        return data;
    }
}
