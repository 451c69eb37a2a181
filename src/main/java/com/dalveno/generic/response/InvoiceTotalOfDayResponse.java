/*
 * Wraps the day's invoice total for Gson. The number sits one level down, so reading it takes
 * getData and then getTotal, with a null check at each step.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerInvoice/invoiceTotalOfDay.
 */
public class InvoiceTotalOfDayResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private InvoiceTotalOfDayResponseData data;

    public InvoiceTotalOfDayResponseData getData() {
        return data;
    }
}
