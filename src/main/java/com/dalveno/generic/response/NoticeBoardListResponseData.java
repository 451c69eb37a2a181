/*
 * Holds the notices parsed from the lower-case content array, one NoticeBoardDTO per element. Both
 * parsers leave the list null, not empty, when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardListResponseData {

    @SerializedName("content")
    private List<NoticeBoardDTO> content;

    @JsonProperty("content")
    public List<NoticeBoardDTO> getContent() {
        return content;
    }
}
