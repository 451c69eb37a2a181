/*
 * Wraps the "Data" object of an invoice list; the invoices sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerInvoiceListResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToDealerInvoiceListResponseData data;

    public RetailerToDealerInvoiceListResponseData getData() {
        return data;
    }
}
