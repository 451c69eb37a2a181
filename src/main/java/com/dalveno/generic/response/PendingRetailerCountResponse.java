/*
 * Wraps the reply's Data object, which holds the pending retailer count.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to customer/pendingRetailerCount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PendingRetailerCountResponse extends BaseResponse {

    @SerializedName("Data")
    private PendingRetailerCountResponseData pendingRetailerCountResponseData;

    /**
     * Jackson takes the key from this getter's annotation and Gson from the field's, so both must
     * stay "Data" or the two parsers read different keys.
     */
    @JsonProperty("Data")
    public PendingRetailerCountResponseData getPendingRetailerCountResponseData() {
        return pendingRetailerCountResponseData;
    }
}
