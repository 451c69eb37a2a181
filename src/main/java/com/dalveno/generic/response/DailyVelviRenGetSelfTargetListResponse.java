/*
 * Wraps the status fields inherited from BaseResponse together with a payload that Gson reads from
 * the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of dailyVelviRen/getSelfTarget: the user's own daily market targets under Data.content.
 */
public class DailyVelviRenGetSelfTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyVelviRenGetSelfTargetListResponseData data;

    /**
     * Null when the reply has no "Data" key, so check it before calling getContent.
     */
    public DailyVelviRenGetSelfTargetListResponseData getData() {
        return data;
    }
}
