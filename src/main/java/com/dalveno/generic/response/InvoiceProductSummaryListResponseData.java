/*
 * Carries the per-product rows of an invoice summary as OrderedProductSummaryDTO, the same row
 * type that OrderProductSummaryListResponseData uses.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Invoice product summary list response data
 */
public class InvoiceProductSummaryListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<OrderedProductSummaryDTO> content;

    /**
     * Returns the list Gson built, not a copy, so changes a caller makes alter this object's
     * content.
     */
    public List<OrderedProductSummaryDTO> getContent() {
        return content;
    }
}
