/*
 * Holds the count as a boxed Integer from the Count key, so zero retailers and a missing count
 * stay distinct, as 0 and null.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderedRetailerCountResponseData {

    @SerializedName("Count")
    private Integer count;

    @JsonProperty("Count")
    public Integer getCount() {
        return count;
    }
}
