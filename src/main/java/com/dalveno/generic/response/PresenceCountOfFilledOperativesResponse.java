/*
 * Wraps the "Data" object of the presence count reply; Jackson skips any other keys instead of
 * failing, and both parsers find "Data" through the matching field and getter annotations.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to attendance/presenceCountOfFieldOperatives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PresenceCountOfFilledOperativesResponse extends BaseResponse {

    @SerializedName("Data")
    private PresenceCountOfFilledOperativesResponseData data;

    @JsonProperty("Data")
    public PresenceCountOfFilledOperativesResponseData getData() {
        return data;
    }
}
