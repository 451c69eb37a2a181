/*
 * A single reply type serves all three target achievement lists. Gson fills data from "Data" and
 * leaves it null when that key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the three v2/marketTarget/*TargetAchievement lists: the rows under Data.content.
 */
public class VelviRenListResponse extends BaseResponse {

    @SerializedName("Data")
    private VelviRenListResponseData data;

    public VelviRenListResponseData getData() {
        return data;
    }
}
