/*
 * Holds the flag as a boxed Boolean, which gives three outcomes: true, false, and null when
 * HasUpdate is absent. A plain if on the unboxed null value throws NullPointerException.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * True when the notice board has notices the user has not seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardHasUpdateResponseData {

    @SerializedName("HasUpdate")
    private Boolean hasUpdate;

    @JsonProperty("HasUpdate")
    public Boolean getHasUpdate() {
        return hasUpdate;
    }
}
