/*
 * Holds the markets of a market/list reply for both parsers: Gson matches the field by
 * @SerializedName and Jackson matches the getter by @JsonProperty, both on the lower-case content
 * key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Market list response data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<MarketDTO> content;

    /**
     * Keep both annotations on the same key. If only one is renamed, that parser yields null
     * content without any error, because unknown keys are ignored.
     */
    @JsonProperty("content")
    public List<MarketDTO> getContent() {
        return content;
    }
}
