/*
 * Binds customerInvoice/{id} for Gson and Jackson alike, with the invoice one level down in the
 * "Data" object.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerInvoice/{id}: Data holds the invoice. Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceResponse extends BaseResponse {

    /**
     * Null when "Data" is missing, so reading the invoice needs a check here first.
     */
    @SerializedName("Data")
    private CustomerInvoiceResponseData data;

    @JsonProperty("Data")
    public CustomerInvoiceResponseData getData() {
        return data;
    }
}
