/*
 * Maps the leave list reply for both parsers. Gson reads the field by "Data", and Jackson reads
 * the annotated getter, with unknown keys ignored.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of userLeave/list: the leaves under Data.content.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveListResponse extends BaseResponse {

    /**
     * Null when the reply carries no "Data" key, whichever parser read it.
     */
    @SerializedName("Data")
    private UserLeaveListResponseData data;

    @JsonProperty("Data")
    public UserLeaveListResponseData getData() {
        return data;
    }

    public void setData(UserLeaveListResponseData data) {
        this.data = data;
    }
}
