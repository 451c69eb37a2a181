/*
 * Holds MarketProductGroupTargetAchievementDTO rows that Gson parses from the content array.
 * getContent returns that list itself rather than a copy.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product group target rows of a list reply, under "content"; null when the key is missing.
 */
public class MarketProductGroupTargetListResponseData {

    @SerializedName("content")
    private List<MarketProductGroupTargetAchievementDTO> content;

    public List<MarketProductGroupTargetAchievementDTO> getContent() {
        return content;
    }
}
