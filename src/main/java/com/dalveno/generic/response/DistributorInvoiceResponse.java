/*
 * Pairs the BaseResponse fields with DistributorInvoiceResponseData from the capital "Data" key,
 * named for Gson on the field and for Jackson on the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorInvoice/{id}: Data holds the DistributorInvoiceDTO under "DistributorInvoice".
 */
public class DistributorInvoiceResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorInvoiceResponseData data;

    /**
     * Needed because Jackson would otherwise derive "data" from getData.
     */
    @JsonProperty("Data")
    public DistributorInvoiceResponseData getData() {
        return data;
    }
}
