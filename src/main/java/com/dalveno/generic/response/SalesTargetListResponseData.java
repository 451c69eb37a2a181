/*
 * Holds the SalesTargetDTO entries of the list; callers should check getContent() for null before
 * looping, because Gson never substitutes an empty list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SalesTargetDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesTargetListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<SalesTargetDTO> content;

    public List<SalesTargetDTO> getContent() {
        return content;
    }
}
