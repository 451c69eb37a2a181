/*
 * Pairs the BaseResponse fields with a DalleVikListResponseData payload, which Gson maps from the
 * capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to customerDalleVik/list and distributorDalleVik/list: Data holds the list.
 */
public class DalleVikListResponse extends BaseResponse {

    @SerializedName("Data")
    private DalleVikListResponseData data;

    public DalleVikListResponseData getData() {
        return data;
    }
}
