/*
 * Holds the attendance entries of an attendance list reply; Gson fills the field, and Jackson
 * reads the same key through the getter and skips keys it does not declare.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The attendance entries of an attendance/list reply, under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceListResponseData {

    /**
     * Gson matches the lowercase key exactly, so a reply spelling it any other way leaves this
     * null.
     */
    @SerializedName("content")
    private List<UserAttendanceDTO> content;

    @JsonProperty("content")
    public List<UserAttendanceDTO> getContent() {
        return content;
    }
}
