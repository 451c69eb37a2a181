/*
 * Holds the DrabeNorDTO rows of a list reply, the same type the detail reply nests under
 * "DrabeNorDTO".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dealer payment list response data
 */
public class DrabeNorListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<DrabeNorDTO> content;

    /**
     * Returns the held list itself; an empty JSON array gives an empty list.
     */
    public List<DrabeNorDTO> getContent() {
        return content;
    }
}
