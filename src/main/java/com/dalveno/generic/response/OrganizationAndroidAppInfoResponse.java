/*
 * Maps the Android app info reply for Gson and Jackson. The organisation record sits under
 * Data.Organization and is reached through getData and then getOrganization.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to organization/androidAppInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationAndroidAppInfoResponse extends BaseResponse {

    @SerializedName("Data")
    private OrganizationAndroidAppInfoResponseData data;

    @JsonProperty("Data")
    public OrganizationAndroidAppInfoResponseData getData() {
        return data;
    }
}
