/*
 * Gson fills data from "Data"; callers go getData().getTourPlan() and must check both steps, since
 * either is null when its key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of tourPlan/details: the user's plan of the month under Data.TourPlan, null when none was made.
 */
public class TourPlanDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private TourPlanDetailsResponseData data;

    public TourPlanDetailsResponseData getData() {
        return data;
    }
}
