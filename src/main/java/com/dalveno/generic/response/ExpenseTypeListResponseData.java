/*
 * Holds ExpenseTypeDTO rows for Gson and Jackson alike, both bound to "content". Jackson passes
 * over any other key instead of failing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseTypeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expense type list response data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseTypeListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<ExpenseTypeDTO> content;

    /**
     * Names the Jackson property to match the Gson key; the caller gets the held list itself, not
     * a copy.
     */
    @JsonProperty("content")
    public List<ExpenseTypeDTO> getContent() {
        return content;
    }
}
