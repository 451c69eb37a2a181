/*
 * Wraps the reply's Data as an AttendanceListResponseData, mapped by Gson and Jackson under the
 * same key; there is no setter, and a reply without Data leaves it null.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of attendance/list: Data holds the attendance entries asked for. Jackson reads it from
 * error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceListResponse extends BaseResponse {

    @SerializedName("Data")
    private AttendanceListResponseData data;

    @JsonProperty("Data")
    public AttendanceListResponseData getData() {
        return data;
    }
}
