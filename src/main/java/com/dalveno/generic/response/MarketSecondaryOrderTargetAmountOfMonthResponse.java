/*
 * Shaped like the achieved amount reply but holding the month's target. getData().getAmount()
 * yields the target, and either call may return null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of v4/marketTargetReport/marketSecondaryOrderTargetAmountOfMonth: the amount under Data.Amount.
 */
public class MarketSecondaryOrderTargetAmountOfMonthResponse extends BaseResponse {

    @SerializedName("Data")
    private MarketSecondaryOrderTargetAmountOfMonthResponseData data;

    public MarketSecondaryOrderTargetAmountOfMonthResponseData getData() {
        return data;
    }
}
