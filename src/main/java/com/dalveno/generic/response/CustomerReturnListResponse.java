/*
 * Gson fills the inherited status fields and the "Data" object, which is null when the key is
 * absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to customerReturn/list: Data holds the list.
 */
public class CustomerReturnListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerReturnListResponseData data;

    public CustomerReturnListResponseData getData() {
        return data;
    }
}
