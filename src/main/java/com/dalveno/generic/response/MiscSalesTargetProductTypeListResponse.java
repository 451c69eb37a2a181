/*
 * Maps the product type target reply for Gson. Reading the rows means calling getData() and then
 * getContent(), checking each for null, since either key may be missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of miscSalesTarget/productTypeSalesTargetList.
 */
public class MiscSalesTargetProductTypeListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MiscSalesTargetProductTypeListResponseData data;

    public MiscSalesTargetProductTypeListResponseData getData() {
        return data;
    }
}
