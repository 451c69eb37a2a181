/*
 * Wraps the "Data" object of a RetailerToGalriMex list; the entries sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToGalriMexListResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToGalriMexListResponseData data;

    public RetailerToGalriMexListResponseData getData() {
        return data;
    }
}
