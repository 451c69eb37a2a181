/*
 * Holds the ReturnReasonDTO entries of the list, read by Gson through the field annotation; the
 * class has no Jackson mapping.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ReturnReasonDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnReasonListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<ReturnReasonDTO> content;

    public List<ReturnReasonDTO> getContent() {
        return content;
    }
}
