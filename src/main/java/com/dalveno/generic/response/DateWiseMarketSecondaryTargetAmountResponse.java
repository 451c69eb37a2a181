/*
 * Wraps one day's target amount: Gson maps the capital "Data" key onto
 * DateWiseMarketSecondaryTargetAmountResponseData, beside the fields inherited from BaseResponse.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to the marketSecondary{Order,Delivery,Collection}TargetAmountOfDay reports: Data holds
 * the amount.
 */
public class DateWiseMarketSecondaryTargetAmountResponse extends BaseResponse {

    @SerializedName("Data")
    private DateWiseMarketSecondaryTargetAmountResponseData data;

    /**
     * Null when "Data" is absent, so guard it before calling getAmount.
     */
    public DateWiseMarketSecondaryTargetAmountResponseData getData() {
        return data;
    }
}
