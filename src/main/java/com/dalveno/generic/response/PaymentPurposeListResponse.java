/*
 * Maps the payment purpose list reply for Gson and Jackson. getData returns the
 * PaymentPurposeListResponseData parsed from the Data key, or null when the reply lacks that key.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPurposeListResponse extends BaseResponse {

    @SerializedName("Data")
    private PaymentPurposeListResponseData data;

    @JsonProperty("Data")
    public PaymentPurposeListResponseData getData() {
        return data;
    }
}
