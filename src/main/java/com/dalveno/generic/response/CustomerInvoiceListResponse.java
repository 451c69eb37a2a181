/*
 * Binds the invoice list reply with matching Gson and Jackson names, so either parser fills the
 * inherited status fields and "Data".
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerInvoice/list: Data holds the invoices. Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceListResponse extends BaseResponse {

    /**
     * Null when the body has no "Data"; Jackson leaves it unset and ignores the other keys.
     */
    @SerializedName("Data")
    private CustomerInvoiceListResponseData data;

    @JsonProperty("Data")
    public CustomerInvoiceListResponseData getData() {
        return data;
    }
}
