/*
 * Gson fills data from the reply's "Data" key, alongside whatever BaseResponse maps. data stays
 * null when that key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of tourPlan/userList: the subordinates' plans of the month under Data.content.
 */
public class TourPlanUserListResponse extends BaseResponse {

    @SerializedName("Data")
    private TourPlanUserListResponseData data;

    public TourPlanUserListResponseData getData() {
        return data;
    }
}
