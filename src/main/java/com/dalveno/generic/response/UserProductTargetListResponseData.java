/*
 * Holds the product target rows of a list reply. Gson sets the field by its key, and the getter
 * returns it unchanged; there is no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserProductTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user product targets of a list reply, under "content"; null when the key is missing.
 */
public class UserProductTargetListResponseData {

    @SerializedName("content")
    private List<UserProductTargetDTO> content;

    public List<UserProductTargetDTO> getContent() {
        return content;
    }
}
