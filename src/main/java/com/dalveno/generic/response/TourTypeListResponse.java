/*
 * Maps the tour-type list reply both ways. Gson goes through the field's "Data" key and Jackson
 * through the getter's key, so either parser reaches the same data object.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of tourType/list: the tour types under Data.content.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourTypeListResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "Data" key. Under Jackson, other unknown keys are skipped
     * because of the class annotation.
     */
    @SerializedName("Data")
    private TourTypeListResponseData data;

    @JsonProperty("Data")
    public TourTypeListResponseData getData() {
        return data;
    }

    public void setData(TourTypeListResponseData data) {
        this.data = data;
    }
}
