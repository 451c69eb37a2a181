/*
 * Wraps the "Data" object of an engagement list; getData() is null when the reply has no "Data"
 * key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProjectEngagementListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProjectEngagementListResponseData data;

    public ProjectEngagementListResponseData getData() {
        return data;
    }
}
