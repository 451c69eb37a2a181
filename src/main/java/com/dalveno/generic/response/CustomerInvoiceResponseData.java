/*
 * Holds the single invoice, which Gson and Jackson both read from the "CustomerInvoice" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The invoice of a customerInvoice/{id} reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceResponseData {

    /**
     * Typed as one CustomerInvoiceDTO, the same type the invoice list holds, so a list entry and a
     * detail share one shape.
     */
    @SerializedName("CustomerInvoice")
    private CustomerInvoiceDTO customerInvoice;

    @JsonProperty("CustomerInvoice")
    public CustomerInvoiceDTO getCustomerInvoice() {
        return customerInvoice;
    }
}
