/*
 * Carries the project demands as a Gson-read list of BrareZaDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrareZaListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<BrareZaDTO> content;

    /**
     * Returns the field itself, so changes made to the list reach the stored reply.
     */
    public List<BrareZaDTO> getContent() {
        return content;
    }
}
