/*
 * Holds the outcome as a boxed Boolean read from Success, so a reply without that key gives null,
 * which differs from an explicit false.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderApproveResponseData {

    @SerializedName("Success")
    private Boolean success;

    @JsonProperty("Success")
    public Boolean getSuccess() {
        return success;
    }
}
