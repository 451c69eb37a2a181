/*
 * Wraps the "Data" object of a retailer order product summary; the rows sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerOrderProductSummaryListResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerOrderProductSummaryListResponseData data;

    public RetailerOrderProductSummaryListResponseData getData() {
        return data;
    }
}
