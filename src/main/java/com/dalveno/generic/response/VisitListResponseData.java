/*
 * Holds the visits of a list reply. Gson sets the field by "content", and Jackson goes through the
 * getter's matching key and the setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The visits of a list reply, under "content"; null when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitListResponseData {

    @SerializedName("content")
    private List<VisitDTO> content;

    @JsonProperty("content")
    public List<VisitDTO> getContent() {
        return content;
    }

    /**
     * Keeps the given list itself, null included, with no copy.
     */
    public void setContent(List<VisitDTO> content) {
        this.content = content;
    }
}
