/*
 * Gson fills data from the "Data" key of the visited retailer count reply. It stays null when that
 * key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of engagement/visitedRetailerCount: the count under Data.Count.
 */
public class VisitedRetailerCountResponse extends BaseResponse {

    @SerializedName("Data")
    private VisitedRetailerCountResponseData data;

    public VisitedRetailerCountResponseData getData() {
        return data;
    }
}
