/*
 * Adds the "Data" object to the status envelope; Gson fills it and leaves it null when the key is
 * absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerType/list: Data holds the customer types.
 */
public class CustomerTypeListResponse extends BaseResponse {

    @SerializedName("Data")
    private CustomerTypeListResponseData data;

    public CustomerTypeListResponseData getData() {
        return data;
    }
}
