/*
 * Holds the claims as a list of BelleLioClaimDTO, filled by Gson through the field and by Jackson
 * through the annotated getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tour allowance claims of a belleLio/claim/list reply, under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BelleLioClaimListResponseData {

    /**
     * Null, not empty, when "content" is missing, so callers must check it before iterating.
     */
    @SerializedName("content")
    private List<BelleLioClaimDTO> content;

    @JsonProperty("content")
    public List<BelleLioClaimDTO> getContent() {
        return content;
    }
}
