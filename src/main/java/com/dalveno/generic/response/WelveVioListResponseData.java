/*
 * Holds the distributor payments of a list reply. Gson writes them into the field directly, and
 * the getter returns that same list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.WelveVioDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class WelveVioListResponseData {

    @SerializedName("content")
    private List<WelveVioDTO> content;

    public List<WelveVioDTO> getContent() {
        return content;
    }
}
