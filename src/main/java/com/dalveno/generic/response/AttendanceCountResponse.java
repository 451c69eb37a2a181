/*
 * Wraps the reply's Data object as a DailyCountDTO, read under the same key by Gson and Jackson;
 * Data is null when the reply has none, and unknown keys are skipped.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyCountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the dashboard attendance count: Data holds how many field operatives checked in (Count) of how many there are (Total).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceCountResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyCountDTO data;

    @JsonProperty("Data")
    public DailyCountDTO getData() {
        return data;
    }
}
