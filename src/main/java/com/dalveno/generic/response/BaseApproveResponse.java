/*
 * Gson reads the reply into the status fields inherited from BaseResponse plus the "Data" object,
 * which stays null when the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to an approval, a rejection or a cancel: Data says whether it took effect.
 */
public class BaseApproveResponse extends BaseResponse {

    @SerializedName("Data")
    private BaseApproveResponseData data;

    public BaseApproveResponseData getData() {
        return data;
    }
}
