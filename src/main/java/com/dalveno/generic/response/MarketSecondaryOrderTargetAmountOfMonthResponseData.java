/*
 * Holds the target as a boxed Double under the capitalised Amount key. Gson matches keys by exact
 * case, so a key spelled "amount" would not fill it.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The secondary order target amount of the month asked; null when the key is missing.
 */
public class MarketSecondaryOrderTargetAmountOfMonthResponseData {

    @SerializedName("Amount")
    private Double amount;

    public Double getAmount() {
        return amount;
    }
}
