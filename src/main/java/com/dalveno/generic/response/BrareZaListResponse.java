/*
 * Wraps the brareZa/list reply for Gson only: the inherited status fields plus the "Data" object,
 * null when missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of brareZa/list: the project demands in its data's content.
 */
public class BrareZaListResponse extends BaseResponse {

    @SerializedName("Data")
    private BrareZaListResponseData data;

    public BrareZaListResponseData getData() {
        return data;
    }
}
