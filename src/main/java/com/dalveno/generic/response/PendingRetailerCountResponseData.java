/*
 * Carries the count from the "Count" key as a boxed Integer, so a reply without the key leaves it
 * null rather than 0.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * How many retailers wait for approval.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PendingRetailerCountResponseData {

    @SerializedName("Count")
    private Integer count;

    @JsonProperty("Count")
    public Integer getCount() {
        return count;
    }
}
