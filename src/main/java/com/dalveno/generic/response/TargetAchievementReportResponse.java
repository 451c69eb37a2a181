/*
 * Gson fills data from "Data"; getData() is null when the reply omits it, and
 * getData().getContent() then yields the rows as a JsonArray.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the three targetAchievement/*TargetAchievement reports: the rows under Data.content.
 */
public class TargetAchievementReportResponse extends BaseResponse {

    @SerializedName("Data")
    private TargetAchievementReportResponseData data;

    public TargetAchievementReportResponseData getData() {
        return data;
    }
}
