/*
 * Holds the one ProductDTO read from the "Product" key; Jackson skips any sibling keys of Data
 * rather than failing on them.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDetailsResponseData {

    @SerializedName("Product")
    private ProductDTO product;

    @JsonProperty("Product")
    public ProductDTO getProduct() {
        return product;
    }
}
