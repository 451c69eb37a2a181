/*
 * Holds product brands read from the "content" key. The list stays null when the key is missing,
 * so callers check before iterating.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBrandListResponseData {
    @SerializedName("content")
    private List<ProductBrandDTO> content;

    public List<ProductBrandDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductBrandDTO> content) {
        this.content = content;
    }
}
