/*
 * Holds the notice itself under the capitalised NoticeBoard key. Gson matches the field and
 * Jackson matches the annotated getter, and both leave it null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDetailsResponseData {

    @SerializedName("NoticeBoard")
    private NoticeBoardDTO noticeBoard;

    @JsonProperty("NoticeBoard")
    public NoticeBoardDTO getNoticeBoard() {
        return noticeBoard;
    }
}
