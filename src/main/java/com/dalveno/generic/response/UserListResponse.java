/*
 * Gson fills data from the "Data" key of the user list reply. It is null when that key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/list: the users under Data.content.
 */
public class UserListResponse extends BaseResponse {

    @SerializedName("Data")
    private UserListResponseData data;

    public UserListResponseData getData() {
        return data;
    }
}
