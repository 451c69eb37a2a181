/*
 * Holds brand-level target rows parsed from the content array. getContent returns the list Gson
 * built, so a caller that changes the list changes this object's state too.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Product brand sales target list response data
 */
public class MiscSalesTargetProductBrandListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<MiscSalesTargetAchievementDTO> content;

    public List<MiscSalesTargetAchievementDTO> getContent() {
        return content;
    }
}
