/*
 * Keeps the amount as a boxed Double, so a missing or JSON-null value stays null rather than 0.0.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The target amount of the day under "Amount"; null when the key is missing.
 */
public class DateWiseMarketSecondaryTargetAmountResponseData {

    @SerializedName("Amount")
    private Double amount;

    /**
     * Unboxing this into a double throws NullPointerException when it is null.
     */
    public Double getAmount() {
        return amount;
    }
}
