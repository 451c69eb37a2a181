/*
 * Maps the settings list reply for Gson and Jackson. getData leads to the module-grouped settings,
 * and Jackson skips keys it does not map instead of throwing.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsListResponse extends BaseResponse {

    @SerializedName("Data")
    private OrganizationSettingsListResponseData data;

    @JsonProperty("Data")
    public OrganizationSettingsListResponseData getData() {
        return data;
    }
}
