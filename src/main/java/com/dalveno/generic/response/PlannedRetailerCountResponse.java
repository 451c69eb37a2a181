/*
 * Only Gson annotations are present, so the "Data" key is matched through the field's
 * @SerializedName; getData() returns null when the reply lacks it.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of tourPlan/plannedRetailerCount: the count under Data.Count.
 */
public class PlannedRetailerCountResponse extends BaseResponse {

    @SerializedName("Data")
    private PlannedRetailerCountResponseData data;

    public PlannedRetailerCountResponseData getData() {
        return data;
    }
}
