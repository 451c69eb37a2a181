/*
 * Holds the tour types of a reply. Gson reads them into the field by "content", and Jackson reads
 * them through the annotated getter and the plain setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tour types of a list reply, under "content"; null when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourTypeListResponseData {

    @SerializedName("content")
    private List<TourTypeDTO> content;

    @JsonProperty("content")
    public List<TourTypeDTO> getContent() {
        return content;
    }

    /**
     * Stores the list it is given as is, null included, and makes no copy.
     */
    public void setContent(List<TourTypeDTO> content) {
        this.content = content;
    }
}
