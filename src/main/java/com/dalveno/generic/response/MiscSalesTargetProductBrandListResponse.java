/*
 * Maps the brand sales target reply for Gson. It differs from the other misc sales target replies
 * only in its data type, and that type holds the same row type.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of miscSalesTarget/productBrandSalesTargetList.
 */
public class MiscSalesTargetProductBrandListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MiscSalesTargetProductBrandListResponseData data;

    public MiscSalesTargetProductBrandListResponseData getData() {
        return data;
    }
}
