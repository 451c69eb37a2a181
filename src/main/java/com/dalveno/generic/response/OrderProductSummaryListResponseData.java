/*
 * Holds the ordered product rows from the content array for both parsers. Keeping the field's
 * @SerializedName and the getter's @JsonProperty on the same key makes Gson and Jackson read the
 * same list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderProductSummaryListResponseData {

    @SerializedName("content")
    private List<OrderedProductSummaryDTO> content;

    @JsonProperty("content")
    public List<OrderedProductSummaryDTO> getContent() {
        return content;
    }
}
