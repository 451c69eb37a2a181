/*
 * Couples the inherited BaseResponse fields with DealerInvoiceListResponseData, which Gson reads
 * from the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealerInvoice/list: Data holds the list.
 */
public class DealerInvoiceListResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerInvoiceListResponseData data;

    public DealerInvoiceListResponseData getData() {
        return data;
    }
}
