/*
 * Holds the SecondaryOrderDTO entries of the list, the same type a details reply carries under its
 * "SecondaryOrder" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecondaryOrderListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<SecondaryOrderDTO> content;

    public List<SecondaryOrderDTO> getContent() {
        return content;
    }
}
