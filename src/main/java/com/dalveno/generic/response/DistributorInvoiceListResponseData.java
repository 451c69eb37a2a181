/*
 * Holds DistributorInvoiceDTO rows for both Gson and Jackson, each mapped to "content". Jackson
 * ignores any other key in the payload.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceListResponseData {

    @SerializedName("content")
    private List<DistributorInvoiceDTO> content;

    /**
     * Matches Jackson's name to the Gson key. The getter returns the held list itself, not a copy.
     */
    @JsonProperty("content")
    public List<DistributorInvoiceDTO> getContent() {
        return content;
    }
}
