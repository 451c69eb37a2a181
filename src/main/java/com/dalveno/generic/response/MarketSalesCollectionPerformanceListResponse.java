/*
 * Maps the market sales and collection performance reply. Gson fills data from the Data key, and
 * getData returns it, possibly null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of dailyVelviRen/marketSalesCollectionPerformance: the rows under Data.content.
 */
public class MarketSalesCollectionPerformanceListResponse extends BaseResponse {

    @SerializedName("Data")
    private MarketSalesCollectionPerformanceListResponseData data;

    public MarketSalesCollectionPerformanceListResponseData getData() {
        return data;
    }
}
