/*
 * Holds the ProductLineDTO rows of a product line list reply, read by Gson only, since no Jackson
 * annotations are present.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductLineDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductLineListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<ProductLineDTO> content;

    public List<ProductLineDTO> getContent() {
        return content;
    }
}
