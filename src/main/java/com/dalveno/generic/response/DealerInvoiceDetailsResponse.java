/*
 * Pairs the BaseResponse fields with DealerInvoiceDetailsResponseData, which Gson maps from the
 * capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealerInvoice/{id}: Data holds the dealer invoice.
 */
public class DealerInvoiceDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerInvoiceDetailsResponseData data;

    /**
     * Null when the reply has no "Data".
     */
    public DealerInvoiceDetailsResponseData getData() {
        return data;
    }
}
