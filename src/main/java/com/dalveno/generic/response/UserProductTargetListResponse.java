/*
 * Gson fills data from the "Data" key of the product target reply. It stays null when that key is
 * missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of userProductTarget/list: the rows under Data.content.
 */
public class UserProductTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserProductTargetListResponseData data;

    public UserProductTargetListResponseData getData() {
        return data;
    }
}
