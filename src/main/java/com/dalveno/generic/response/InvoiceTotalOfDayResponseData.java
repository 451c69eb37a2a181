/*
 * Holds the day's invoice total that Gson reads from the capitalised Total key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Invoice total of day response data
 */
public class InvoiceTotalOfDayResponseData {

    // The day's invoiced amount; null when the key is absent, which the caller treats as a failure.
    @SerializedName("Total")
    private Double total;

    /**
     * Unboxing this Double without a null check throws NullPointerException when Total was
     * missing.
     */
    public Double getTotal() {
        return total;
    }
}
