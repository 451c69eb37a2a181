/*
 * Wraps the dailyShift/list reply: the inherited status fields plus "Data", named for Gson on the
 * field and for Jackson on the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to dailyShift/list: Data holds the list.
 */
public class DailyShiftListResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyShiftListResponseData data;

    @JsonProperty("Data")
    public DailyShiftListResponseData getData() {
        return data;
    }
}
