/*
 * Wraps the "Data" object of an invoice details reply; callers go
 * getData().getRetailerToDealerInvoice().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerInvoiceDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToDealerInvoiceDetailsResponseData data;

    public RetailerToDealerInvoiceDetailsResponseData getData() {
        return data;
    }
}
