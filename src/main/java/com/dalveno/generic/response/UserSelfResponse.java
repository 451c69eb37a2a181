/*
 * Maps the user/self reply so that Gson, through the field, and Jackson, through the annotated
 * getter and the setter, both fill the same data object.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/self: the signed-in user under Data.User.
 * Some screens also read this reply from an error body with Jackson, so the getter carries the
 * same key and there is a setter for Jackson to fill it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelfResponse extends BaseResponse {

    /**
     * Stays null when "Data" is absent, so the user must not be read without checking it first.
     */
    @SerializedName("Data")
    private UserSelfResponseData data;

    @JsonProperty("Data")
    public UserSelfResponseData getData() {
        return data;
    }

    public void setData(UserSelfResponseData data) {
        this.data = data;
    }
}
