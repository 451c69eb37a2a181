/*
 * Gson maps the reply's Data object into the field below, and the rows are then read through
 * getData().getContent().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the three v2/marketProductGroupTarget/*TargetAchievement lists: the rows under Data.content.
 */
public class MarketProductGroupTargetListResponse extends BaseResponse {

    /**
     * A null here means the reply had no Data key, or had it as JSON null.
     */
    @SerializedName("Data")
    private MarketProductGroupTargetListResponseData data;

    public MarketProductGroupTargetListResponseData getData() {
        return data;
    }
}
