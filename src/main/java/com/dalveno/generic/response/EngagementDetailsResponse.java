/*
 * One reply type serves several engagement kinds: each call's "Data" payload becomes the same
 * EngagementDetailsResponseData, beside the inherited BaseResponse fields.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the customer, distributor and project engagement detail calls.
 */
public class EngagementDetailsResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private EngagementDetailsResponseData data;

    /**
     * Guard this before calling getEngagement; a reply without the payload would otherwise throw
     * NullPointerException there.
     */
    public EngagementDetailsResponseData getData() {
        return data;
    }
}
