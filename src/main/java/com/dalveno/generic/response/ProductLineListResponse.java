/*
 * Wraps the "Data" object of a product line list for Gson; the lines sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductLineListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductLineListResponseData data;

    public ProductLineListResponseData getData() {
        return data;
    }
}
