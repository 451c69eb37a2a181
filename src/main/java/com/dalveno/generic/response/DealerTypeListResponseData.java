/*
 * Holds the DealerTypeDTO rows of a list reply. Gson writes the private field by reflection, since
 * no setter exists.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DealerTypeListResponseData {

    @SerializedName("content")
    private List<DealerTypeDTO> content;

    /**
     * Returns the field itself.
     */
    public List<DealerTypeDTO> getContent() {
        return content;
    }
}
