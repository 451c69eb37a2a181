/*
 * Holds the OrderedProductSummaryDTO rows of the retailer order summary, read by Gson from Data;
 * callers should check getContent() for null before looping.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailerOrderProductSummaryListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<OrderedProductSummaryDTO> content;

    public List<OrderedProductSummaryDTO> getContent() {
        return content;
    }
}
