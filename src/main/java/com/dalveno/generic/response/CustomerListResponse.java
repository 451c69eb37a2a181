/*
 * Binds customer/list for Gson and Jackson, keeping the inherited status fields and ignoring
 * unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customer/list: Data holds one page of customers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerListResponse extends BaseResponse {

    /**
     * Null when the reply has no "Data" key, which both readers match with its capital letter.
     */
    @SerializedName("Data")
    private CustomerListResponseData data;

    @JsonProperty("Data")
    public CustomerListResponseData getData() {
        return data;
    }
}
