/*
 * Holds the user list for Gson and Jackson under "content". Unlike the customer and product list
 * data, it has no base class, so it carries only this list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListResponseData {
    @SerializedName("content")
    private List<UserDTO> mContent;

    /**
     * Matches the Gson key on the field, so both libraries map the same property.
     */
    @JsonProperty("content")
    public List<UserDTO> getContent() {
        return mContent;
    }

    @SuppressWarnings("unused")
    public void setContent(List<UserDTO> mContent) {
        this.mContent = mContent;
    }
}
