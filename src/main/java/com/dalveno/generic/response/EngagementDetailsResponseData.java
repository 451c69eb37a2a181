/*
 * Unwraps one EngagementDTO, the same DTO that DistributorEngagementListResponseData holds in a
 * list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.EngagementDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Engagement details response data
 */
public class EngagementDetailsResponseData {

    // The engagement sits under "Engagement"; null when the key is absent.
    @SerializedName("Engagement")
    private EngagementDTO engagement;

    /**
     * Returns the object Gson built, not a copy.
     */
    public EngagementDTO getEngagement() {
        return engagement;
    }
}
