/*
 * Holds the misc target rows. Gson writes them into the field by "content", and the getter returns
 * that same list with no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserMiscTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user misc targets of a list reply, under "content"; null when the key is missing.
 */
public class UserMiscTargetListResponseData {

    @SerializedName("content")
    private List<UserMiscTargetDTO> content;

    public List<UserMiscTargetDTO> getContent() {
        return content;
    }
}
