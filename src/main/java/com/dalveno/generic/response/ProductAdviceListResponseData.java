/*
 * Holds the advised products as ProductDTO entries from the "content" key, the one key of Data
 * this class reads; Jackson drops the rest.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAdviceListResponseData {

    @SerializedName("content")
    private List<ProductDTO> content;

    @JsonProperty("content")
    public List<ProductDTO> getContent() {
        return content;
    }
}
