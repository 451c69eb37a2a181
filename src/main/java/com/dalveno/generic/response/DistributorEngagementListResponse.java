/*
 * Pairs the BaseResponse fields with DistributorEngagementListResponseData, which Gson maps from
 * the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorEngagement/list: Data holds the list.
 */
public class DistributorEngagementListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorEngagementListResponseData data;

    public DistributorEngagementListResponseData getData() {
        return data;
    }
}
