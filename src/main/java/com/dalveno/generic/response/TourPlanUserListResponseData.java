/*
 * Wraps the list of tour plans that this reply's Data holds. Gson writes the field directly by its
 * key, and there is no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlanDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TourPlanUserListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<TourPlanDTO> content;

    public List<TourPlanDTO> getContent() {
        return content;
    }
}
