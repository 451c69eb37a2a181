/*
 * Maps the distributor payment reply for both parsers. Gson reads the field by "Data", and Jackson
 * reads the annotated getter and the setter, skipping unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of welveVio/{id}: the distributor payment under Data.WelveVio.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WelveVioDetailsResponse extends BaseResponse {

    /**
     * Null when the reply has no "Data" key, so the payment inside must not be read without
     * checking it first.
     */
    @SerializedName("Data")
    private WelveVioDetailsResponseData data;

    @JsonProperty("Data")
    public WelveVioDetailsResponseData getData() {
        return data;
    }

    public void setData(WelveVioDetailsResponseData data) {
        this.data = data;
    }
}
