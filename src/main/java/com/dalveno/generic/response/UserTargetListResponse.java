/*
 * Gson fills data from the "Data" key of the user target reply, and leaves it null when that key
 * is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of userTarget/list: the rows under Data.content.
 */
public class UserTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserTargetListResponseData data;

    public UserTargetListResponseData getData() {
        return data;
    }
}
