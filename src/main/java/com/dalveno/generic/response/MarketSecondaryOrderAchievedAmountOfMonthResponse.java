/*
 * Wraps a single monthly achieved amount. Reading it takes getData and then getAmount; each may
 * return null, so both need checks before the value is unboxed.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of v4/marketTargetReport/marketSecondaryOrderAchievedAmountOfMonth: the amount under Data.Amount.
 */
public class MarketSecondaryOrderAchievedAmountOfMonthResponse extends BaseResponse {

    @SerializedName("Data")
    private MarketSecondaryOrderAchievedAmountOfMonthResponseData data;

    public MarketSecondaryOrderAchievedAmountOfMonthResponseData getData() {
        return data;
    }
}
