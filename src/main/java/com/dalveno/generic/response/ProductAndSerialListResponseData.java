/*
 * Holds ProductAndSerialDTO entries from the "content" key; the key name appears in both the Gson
 * and the Jackson annotation, so renaming only one of them would split the two parsers.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAndSerialListResponseData {

    @SerializedName("content")
    private List<ProductAndSerialDTO> content;

    @JsonProperty("content")
    public List<ProductAndSerialDTO> getContent() {
        return content;
    }
}
