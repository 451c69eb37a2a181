/*
 * Holds one ModularSettingsDTO per element of the content array, in array order, for both parsers.
 * A missing content key leaves the list null, while an empty array gives an empty list.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ModularSettingsDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The organisation's settings, grouped by module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsListResponseData {

    @SerializedName("content")
    private List<ModularSettingsDTO> content;

    @JsonProperty("content")
    public List<ModularSettingsDTO> getContent() {
        return content;
    }
}
