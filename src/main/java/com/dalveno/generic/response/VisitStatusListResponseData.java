/*
 * Holds the visit statuses of a list reply. Gson writes the field by its key, and the getter
 * returns that same list; there is no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitStatusDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitStatusListResponseData {
    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<VisitStatusDTO> content;

    public List<VisitStatusDTO> getContent() {
        return content;
    }
}
