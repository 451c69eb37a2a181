/*
 * Gson maps the product group target reply's Data object into the field below. getData returns it
 * as is, and getData().getContent() leads to the rows.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of miscSalesTarget/productGroupSalesTargetList.
 */
public class MiscSalesTargetProductGroupListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private MiscSalesTargetProductGroupListResponseData data;

    public MiscSalesTargetProductGroupListResponseData getData() {
        return data;
    }
}
