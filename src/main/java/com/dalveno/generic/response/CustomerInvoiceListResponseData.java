/*
 * Holds the invoices as CustomerInvoiceDTO entries, read by Gson from the field and by Jackson
 * through the annotated getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The invoices of a customerInvoice/list reply, under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceListResponseData {

    /**
     * Null when "content" is missing; an empty JSON array gives an empty list instead.
     */
    @SerializedName("content")
    private List<CustomerInvoiceDTO> content;

    @JsonProperty("content")
    public List<CustomerInvoiceDTO> getContent() {
        return content;
    }
}
