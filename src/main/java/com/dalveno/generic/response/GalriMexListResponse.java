/*
 * Maps the galriMex/list reply for Gson: the envelope fields come from BaseResponse, and getData
 * hands back the nested object that holds the order list.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of galriMex/list: the dealer orders that match the criteria.
 */
public class GalriMexListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private GalriMexListResponseData data;

    public GalriMexListResponseData getData() {
        return data;
    }
}
