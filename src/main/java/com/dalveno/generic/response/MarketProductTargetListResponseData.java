/*
 * Gson turns each element of the content array into a MarketProductTargetAchievementDTO. An empty
 * array gives an empty list, which can be told apart from a missing key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product target rows of a list reply, under "content"; null when the key is missing.
 */
public class MarketProductTargetListResponseData {

    @SerializedName("content")
    private List<MarketProductTargetAchievementDTO> content;

    public List<MarketProductTargetAchievementDTO> getContent() {
        return content;
    }
}
