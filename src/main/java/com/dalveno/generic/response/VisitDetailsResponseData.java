/*
 * Holds one visit. Gson fills the field from "VisitDTO", and Jackson fills it through the getter's
 * matching key and the setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The one visit of a details reply. The caller reads it as getVisitDTO(), so its key is
 * "VisitDTO" by the naming the app uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDetailsResponseData {

    @SerializedName("VisitDTO")
    private VisitDTO visitDTO;

    @JsonProperty("VisitDTO")
    public VisitDTO getVisitDTO() {
        return visitDTO;
    }

    /**
     * Stores the visit it is given as is, null included; Jackson calls it while reading.
     */
    public void setVisitDTO(VisitDTO visitDTO) {
        this.visitDTO = visitDTO;
    }
}
