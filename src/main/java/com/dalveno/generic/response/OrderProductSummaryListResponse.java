/*
 * Maps the order product summary reply for Gson and Jackson. getData leads to the rows, which use
 * OrderedProductSummaryDTO, the same row type as the invoice product summary reply.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderProductSummaryListResponse extends BaseResponse {

    @SerializedName("Data")
    private OrderProductSummaryListResponseData data;

    @JsonProperty("Data")
    public OrderProductSummaryListResponseData getData() {
        return data;
    }
}
