/*
 * Wraps the "Data" object of a secondary order list; the orders sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SecondaryOrderListResponse extends BaseResponse {

    @SerializedName("Data")
    private SecondaryOrderListResponseData data;

    public SecondaryOrderListResponseData getData() {
        return data;
    }
}
