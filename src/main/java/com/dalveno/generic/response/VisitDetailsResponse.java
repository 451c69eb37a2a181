/*
 * Maps the visit details reply for both parsers. Gson uses the field's "Data" key, and Jackson
 * uses the annotated getter and the setter, skipping unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of visit/{id}: the visit under Data.VisitDTO.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDetailsResponse extends BaseResponse {

    /**
     * Null when the reply has no "Data" key, so the visit inside must not be read without checking
     * it.
     */
    @SerializedName("Data")
    private VisitDetailsResponseData data;

    @JsonProperty("Data")
    public VisitDetailsResponseData getData() {
        return data;
    }

    public void setData(VisitDetailsResponseData data) {
        this.data = data;
    }
}
