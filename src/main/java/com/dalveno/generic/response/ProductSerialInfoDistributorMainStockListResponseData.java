/*
 * Holds the ProductAndSerialDTO entries of the distributor main stock list, the same element type
 * that ProductAndSerialListResponseData uses.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSerialInfoDistributorMainStockListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<ProductAndSerialDTO> content;

    public List<ProductAndSerialDTO> getContent() {
        return content;
    }
}
