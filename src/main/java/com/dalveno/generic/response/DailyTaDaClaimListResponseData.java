/*
 * Holds the DailyTaDaClaimDTO list of a reply payload. Gson fills the private field by reflection
 * through @SerializedName, and Jackson reads the same key through the annotated getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyTaDaClaimDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimListResponseData {

    @SerializedName("content")
    private List<DailyTaDaClaimDTO> content;

    @JsonProperty("content")
    public List<DailyTaDaClaimDTO> getContent() {
        // Returns the held list itself, not a copy, so changes a caller makes to it show in this
        // object.
        return content;
    }
}
