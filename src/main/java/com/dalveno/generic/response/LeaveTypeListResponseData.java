/*
 * Gson fills the list from the content array of the reply's Data object, and getContent returns
 * that same list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.LeaveTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveTypeListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<LeaveTypeDTO> content;

    public List<LeaveTypeDTO> getContent() {
        return content;
    }
}
