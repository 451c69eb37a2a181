/*
 * Unwraps one DistributorInvoiceDTO, the type the invoice list reply carries, for either parser.
 * Jackson skips unknown keys beside it.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the DistributorInvoiceDTO under the "DistributorInvoice" key; null when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceResponseData {

    @SerializedName("DistributorInvoice")
    private DistributorInvoiceDTO distributorInvoice;

    /**
     * Without this, Jackson would derive lower-case "distributorInvoice" from the getter and miss
     * the capitalized key that Gson reads.
     */
    @JsonProperty("DistributorInvoice")
    public DistributorInvoiceDTO getDistributorInvoice() {
        return distributorInvoice;
    }
}
