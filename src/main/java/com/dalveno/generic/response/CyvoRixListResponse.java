/*
 * Wraps the list payload that Gson reads from the "Data" key, on top of the fields BaseResponse
 * declares.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class CyvoRixListResponse extends BaseResponse {
    @SerializedName("Data")
    private CyvoRixListResponseData data;

    public CyvoRixListResponseData getData() {
        return data;
    }

    public void setData(CyvoRixListResponseData data) {
        this.data = data;
    }
}
