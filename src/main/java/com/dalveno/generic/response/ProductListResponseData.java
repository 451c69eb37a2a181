/*
 * Holds product entries under the "content" key for both Gson and Jackson, adding the list to
 * whatever BaseListResponseData holds.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductListResponseData extends BaseListResponseData {
    @SerializedName("content")
    private List<ProductDTO> mContent;

    /**
     * Keeps the Jackson name the same as the Gson name on the m-prefixed field, so the two
     * libraries agree on "content".
     */
    @JsonProperty("content")
    public List<ProductDTO> getContent() {
        return mContent;
    }

    @SuppressWarnings("unused")
    public void setContent(List<ProductDTO> mContent) {
        this.mContent = mContent;
    }
}
