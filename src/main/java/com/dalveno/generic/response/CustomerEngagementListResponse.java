/*
 * Gson fills the inherited status fields and the "Data" object holding the engagement list, which
 * is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerEngagement/list: the engagements under Data.content.
 */
public class CustomerEngagementListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerEngagementListResponseData data;

    public CustomerEngagementListResponseData getData() {
        return data;
    }
}
