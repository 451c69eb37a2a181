/*
 * Holds the visit types of a list reply. Gson sets the field by "content", and the getter returns
 * it unchanged.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitTypeListResponseData {
    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<VisitTypeDTO> content;

    public List<VisitTypeDTO> getContent() {
        return content;
    }
}
