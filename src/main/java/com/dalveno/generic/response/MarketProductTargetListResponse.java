/*
 * Has the same envelope as the product group target reply, but its Data object carries per-product
 * target rows. getData returns that object unchanged.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the three v2/marketProductTarget/*TargetAchievement lists: the rows under Data.content.
 */
public class MarketProductTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private MarketProductTargetListResponseData data;

    public MarketProductTargetListResponseData getData() {
        return data;
    }
}
