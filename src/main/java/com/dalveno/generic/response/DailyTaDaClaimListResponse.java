/*
 * Wraps the dailyTaDaClaim/list reply: the inherited status fields and "Data", named for Gson on
 * the field and for Jackson on the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to dailyTaDaClaim/list: Data holds the list.
 */
public class DailyTaDaClaimListResponse extends BaseResponse {

    /**
     * Null when the reply has no "Data" key.
     */
    @SerializedName("Data")
    private DailyTaDaClaimListResponseData data;

    @JsonProperty("Data")
    public DailyTaDaClaimListResponseData getData() {
        return data;
    }
}
