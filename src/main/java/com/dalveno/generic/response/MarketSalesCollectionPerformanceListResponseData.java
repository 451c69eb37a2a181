/*
 * Gson builds one MarketDailySalesAndCollectionPerformanceDTO per element of the content array,
 * keeping the array's order. getContent returns that list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketDailySalesAndCollectionPerformanceDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily market sales and collection rows of a list reply, under "content"; null when the key is missing.
 */
public class MarketSalesCollectionPerformanceListResponseData {

    @SerializedName("content")
    private List<MarketDailySalesAndCollectionPerformanceDTO> content;

    public List<MarketDailySalesAndCollectionPerformanceDTO> getContent() {
        return content;
    }
}
