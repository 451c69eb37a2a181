/*
 * Gson fills data from the "Data" key of the misc target reply, and leaves it null when that key
 * is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of userMiscTarget/list: the rows under Data.content.
 */
public class UserMiscTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserMiscTargetListResponseData data;

    public UserMiscTargetListResponseData getData() {
        return data;
    }
}
