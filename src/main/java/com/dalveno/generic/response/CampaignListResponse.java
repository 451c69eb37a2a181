/*
 * Binds a campaign list reply for Gson and Jackson, which both use the capitalised "Data" key and
 * skip unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the campaign lists: Data holds the campaigns. Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignListResponse extends BaseResponse {

    /**
     * Null when "Data" is missing from the body.
     */
    @SerializedName("Data")
    private CampaignListResponseData data;

    @JsonProperty("Data")
    public CampaignListResponseData getData() {
        return data;
    }
}
