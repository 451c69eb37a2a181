/*
 * Holds the organisation record under the capitalised Organization key for both parsers. If the
 * key is absent or null, getOrganization returns null, and Jackson's ignoreUnknown lets sibling
 * keys pass unread.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationAndroidAppInfoResponseData {

    @SerializedName("Organization")
    private OrganizationDTO organization;

    @JsonProperty("Organization")
    public OrganizationDTO getOrganization() {
        return organization;
    }
}
