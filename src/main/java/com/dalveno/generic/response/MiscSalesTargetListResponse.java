/*
 * Maps miscSalesTarget/list for Gson. getData returns the nested object whose content holds
 * MiscSalesTargetAchievementDTO rows.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of miscSalesTarget/list.
 */
public class MiscSalesTargetListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MiscSalesTargetListResponseData data;

    public MiscSalesTargetListResponseData getData() {
        return data;
    }
}
