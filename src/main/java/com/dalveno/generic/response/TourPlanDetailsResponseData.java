/*
 * Holds one TourPlanDTO read by Gson from the "TourPlan" key; it is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlanDTO;
import com.google.gson.annotations.SerializedName;

public class TourPlanDetailsResponseData {

    @SerializedName("TourPlan")
    private TourPlanDTO tourPlan;

    public TourPlanDTO getTourPlan() {
        return tourPlan;
    }
}
