/*
 * Carries the engagements as a Gson-read list of EngagementDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.EngagementDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerEngagementListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<EngagementDTO> content;

    /**
     * Returns the field itself, so a missing key reaches the caller as null.
     */
    public List<EngagementDTO> getContent() {
        return content;
    }
}
