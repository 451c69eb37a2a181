/*
 * Wraps the "Data" object of a return reason list; the reasons sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ReturnReasonListResponse extends BaseResponse {

    @SerializedName("Data")
    private ReturnReasonListResponseData data;

    public ReturnReasonListResponseData getData() {
        return data;
    }
}
