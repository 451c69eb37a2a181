/*
 * Maps the visit list reply for both parsers. Gson reads the field by "Data", and Jackson reads
 * the annotated getter and uses the setter, ignoring unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of visit/list: the visits under Data.content.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitListResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "Data" key, under either parser.
     */
    @SerializedName("Data")
    private VisitListResponseData data;

    @JsonProperty("Data")
    public VisitListResponseData getData() {
        return data;
    }

    public void setData(VisitListResponseData data) {
        this.data = data;
    }
}
