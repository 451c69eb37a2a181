/*
 * Holds the Data part of a reply whose tour plan details sit in one list under "content". Gson
 * sets the field by that key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TourPlanListByUserAndDateResponseData {
    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<TourPlanDetailDTO> content;

    public List<TourPlanDetailDTO> getContent() {
        return content;
    }
}
