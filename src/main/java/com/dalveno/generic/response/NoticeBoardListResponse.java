/*
 * Maps the notice list reply for Gson and Jackson, both keyed on Data. Jackson ignores keys that
 * neither this class nor BaseResponse maps, so such keys do not break a read.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardListResponse extends BaseResponse {

    @SerializedName("Data")
    private NoticeBoardListResponseData data;

    @JsonProperty("Data")
    public NoticeBoardListResponseData getData() {
        return data;
    }
}
