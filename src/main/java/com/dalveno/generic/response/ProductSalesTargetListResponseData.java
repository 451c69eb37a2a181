/*
 * Holds the ProductSalesTargetDTO rows for Gson, which maps "content" through the field annotation
 * alone, since the class has no setter or constructor argument.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product sales targets of a list reply, under "content"; null when the key is missing.
 */
public class ProductSalesTargetListResponseData {

    @SerializedName("content")
    private List<ProductSalesTargetDTO> content;

    public List<ProductSalesTargetDTO> getContent() {
        return content;
    }
}
