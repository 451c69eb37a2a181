/*
 * Maps the payment method list reply for Gson and Jackson. Both read the Data key into the same
 * field, which getData returns as is.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodListResponse extends BaseResponse {

    @SerializedName("Data")
    private PaymentMethodListResponseData data;

    @JsonProperty("Data")
    public PaymentMethodListResponseData getData() {
        return data;
    }
}
