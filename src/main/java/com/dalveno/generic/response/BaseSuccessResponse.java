/*
 * Adds the "Data" object with the success flag to the status envelope, readable by Gson and,
 * through the JsonProperty getter, by Jackson.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to an action that only reports whether it worked, such as a password change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseSuccessResponse extends BaseResponse {

    /**
     * Null when "Data" is absent, so getData().getSuccess() throws before the flag's false default
     * can apply.
     */
    @SerializedName("Data")
    private BaseSuccessResponseData data;

    @JsonProperty("Data")
    public BaseSuccessResponseData getData() {
        return data;
    }
}
