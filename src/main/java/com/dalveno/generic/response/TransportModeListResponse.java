/*
 * Gson fills data from the "Data" key of the transport-mode reply, and leaves it null when that
 * key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of transportMode/list: the transport modes under Data.content.
 */
public class TransportModeListResponse extends BaseResponse {

    @SerializedName("Data")
    private TransportModeListResponseData data;

    public TransportModeListResponseData getData() {
        return data;
    }
}
