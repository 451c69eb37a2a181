/*
 * Gson reads the Amount number into a boxed Double, so 0 means the server sent zero, while null
 * means no value came.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The secondary order amount achieved in the month asked; null when the key is missing.
 */
public class MarketSecondaryOrderAchievedAmountOfMonthResponseData {

    @SerializedName("Amount")
    private Double amount;

    public Double getAmount() {
        return amount;
    }
}
