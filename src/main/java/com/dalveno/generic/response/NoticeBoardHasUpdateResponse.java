/*
 * Maps the update check reply for Gson and Jackson. The flag lives one level down, so it is read
 * through getData and then getHasUpdate.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to noticeBoard/hasUpdate.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardHasUpdateResponse extends BaseResponse {

    @SerializedName("Data")
    private NoticeBoardHasUpdateResponseData data;

    @JsonProperty("Data")
    public NoticeBoardHasUpdateResponseData getData() {
        return data;
    }
}
