/*
 * Holds the user target rows. Gson writes them into the field by "content", and the getter returns
 * that list unchanged.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user targets of a list reply, under "content"; null when the key is missing.
 */
public class UserTargetListResponseData {

    @SerializedName("content")
    private List<UserTargetDTO> content;

    public List<UserTargetDTO> getContent() {
        return content;
    }
}
