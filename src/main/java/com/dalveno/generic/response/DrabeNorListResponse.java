/*
 * Couples the BaseResponse fields with DrabeNorListResponseData. Callers reach the rows through
 * getData().getContent(), and either step can return null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of drabeNor/list: the dealer payments that match the criteria.
 */
public class DrabeNorListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private DrabeNorListResponseData data;

    public DrabeNorListResponseData getData() {
        return data;
    }
}
