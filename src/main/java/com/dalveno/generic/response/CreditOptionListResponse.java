/*
 * Adds to the status envelope the "Data" object that Gson fills, with the credit options in its
 * content list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of creditOption/list: the credit options under Data.content.
 */
public class CreditOptionListResponse extends BaseResponse {

    @SerializedName("Data")
    private CreditOptionListResponseData data;

    public CreditOptionListResponseData getData() {
        return data;
    }
}
