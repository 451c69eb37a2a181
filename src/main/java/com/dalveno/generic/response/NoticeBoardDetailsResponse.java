/*
 * Maps a single-notice reply for Gson and Jackson. getData leads to the data object, whose
 * getNoticeBoard holds the notice, so reading it takes two calls that may each return null.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to noticeBoard/{id}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private NoticeBoardDetailsResponseData data;

    @JsonProperty("Data")
    public NoticeBoardDetailsResponseData getData() {
        return data;
    }
}
