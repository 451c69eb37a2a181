/*
 * Holds the leaves of a list reply under one key for both Gson, through the field, and Jackson,
 * through the getter and setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserLeaveDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The leaves of a list reply, under "content"; null when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveListResponseData {

    @SerializedName("content")
    private List<UserLeaveDTO> content;

    @JsonProperty("content")
    public List<UserLeaveDTO> getContent() {
        return content;
    }

    /**
     * Keeps the given list itself, null included, so later changes to that list show through
     * getContent.
     */
    public void setContent(List<UserLeaveDTO> content) {
        this.content = content;
    }
}
