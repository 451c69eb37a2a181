/*
 * Holds product groups read from the "content" key. The getter returns the stored reference, and
 * the list is null if the key was absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductGroupDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductGroupListResponseData {
    @SerializedName("content")
    private List<ProductGroupDTO> content;

    public List<ProductGroupDTO> getContent() {
        return content;
    }

    public void setContent(List<ProductGroupDTO> content) {
        this.content = content;
    }
}
