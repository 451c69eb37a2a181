/*
 * Unwraps one DrabeNorDTO, the same type DrabeNorListResponseData holds in a list, so detail and
 * list rows share one shape.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Dealer payment details response data
 */
public class DrabeNorDetailsResponseData {

    // The payment sits under the key named like its getter; null when the key is absent.
    @SerializedName("DrabeNorDTO")
    private DrabeNorDTO drabeNorDTO;

    /**
     * Returns the object Gson built, not a copy.
     */
    public DrabeNorDTO getDrabeNorDTO() {
        return drabeNorDTO;
    }
}
