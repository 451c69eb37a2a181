/*
 * Maps the product line target reply. Like the other misc target lists, it extends BaseResponse
 * and exposes the nested data only through getData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of miscSalesTarget/productLineSalesTargetList.
 */
public class MiscSalesTargetProductLineListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MiscSalesTargetProductLineListResponseData data;

    public MiscSalesTargetProductLineListResponseData getData() {
        return data;
    }
}
