/*
 * Holds the campaigns as CampaignDTO entries, read by Gson from the field and by Jackson through
 * the getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CampaignDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The campaigns of a campaign list reply, under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignListResponseData {

    /**
     * Any paging keys beside "content" are dropped, because Gson has no field for them and Jackson
     * ignores them.
     */
    @SerializedName("content")
    private List<CampaignDTO> content;

    @JsonProperty("content")
    public List<CampaignDTO> getContent() {
        return content;
    }
}
