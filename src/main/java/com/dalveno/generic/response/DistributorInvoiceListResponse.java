/*
 * Couples the BaseResponse fields with DistributorInvoiceListResponseData from the capital "Data"
 * key, named for Gson on the field and for Jackson on the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorInvoice/list: Data holds the list.
 */
public class DistributorInvoiceListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorInvoiceListResponseData data;

    @JsonProperty("Data")
    public DistributorInvoiceListResponseData getData() {
        return data;
    }
}
