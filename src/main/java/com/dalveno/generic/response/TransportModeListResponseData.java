/*
 * Holds the transport modes of a list reply. Gson fills the field by its key, and the getter
 * returns it unchanged; there is no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TransportModeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportModeListResponseData {
    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<TransportModeDTO> content;

    public List<TransportModeDTO> getContent() {
        return content;
    }
}
