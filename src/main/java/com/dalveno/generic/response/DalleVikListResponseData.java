/*
 * Holds DalleVikDTO rows of a list reply. Gson writes the private field by reflection, because the
 * class has no setter or constructor.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DalleVikDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DalleVikListResponseData {

    @SerializedName("content")
    private List<DalleVikDTO> content;

    /**
     * Returns the held list itself.
     */
    public List<DalleVikDTO> getContent() {
        return content;
    }
}
