/*
 * Wraps the project status payload, which Gson reads from the "Data" key next to the inherited
 * BaseResponse fields.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProjectStatusListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProjectStatusListResponseData data;

    public ProjectStatusListResponseData getData() {
        return data;
    }

    public void setData(ProjectStatusListResponseData data) {
        this.data = data;
    }
}
