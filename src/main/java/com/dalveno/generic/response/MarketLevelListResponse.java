/*
 * Gives Gson the shape of the market level hierarchy reply. The hierarchy itself is parsed into
 * MarketLevelListResponseData, which getData returns.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of marketLevel/getMarketLevelHierarchy.
 */
public class MarketLevelListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MarketLevelListResponseData data;

    public MarketLevelListResponseData getData() {
        return data;
    }
}
