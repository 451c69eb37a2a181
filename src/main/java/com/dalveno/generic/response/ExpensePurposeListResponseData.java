/*
 * Holds ExpensePurposeDTO rows for both parsers, each bound to "content". Jackson skips any other
 * key in the payload rather than failing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpensePurposeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expense purpose list response data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensePurposeListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<ExpensePurposeDTO> content;

    /**
     * Names the Jackson property to match the Gson key; the returned list is the held one, not a
     * copy.
     */
    @JsonProperty("content")
    public List<ExpensePurposeDTO> getContent() {
        return content;
    }
}
