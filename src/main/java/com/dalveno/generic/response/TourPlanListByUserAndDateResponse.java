/*
 * Gson fills data from "Data"; getData() returns null when the reply omits that key, so callers
 * check it before asking for the content.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of tourPlan/planListByUserAndDate: the tour plan details under Data.content.
 */
public class TourPlanListByUserAndDateResponse extends BaseResponse {

    @SerializedName("Data")
    private TourPlanListByUserAndDateResponseData data;

    public TourPlanListByUserAndDateResponseData getData() {
        return data;
    }
}
