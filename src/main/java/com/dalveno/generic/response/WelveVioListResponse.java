/*
 * Gson fills data from "Data" alongside whatever BaseResponse maps. data stays null when the key
 * is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to welveVio/list: Data holds the list.
 */
public class WelveVioListResponse extends BaseResponse {

    @SerializedName("Data")
    private WelveVioListResponseData data;

    public WelveVioListResponseData getData() {
        return data;
    }
}
