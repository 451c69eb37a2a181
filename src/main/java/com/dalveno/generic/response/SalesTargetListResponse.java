/*
 * Wraps the "Data" object of a sales target list; the targets sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SalesTargetListResponse extends BaseResponse {

    @SerializedName("Data")
    private SalesTargetListResponseData data;

    public SalesTargetListResponseData getData() {
        return data;
    }
}
