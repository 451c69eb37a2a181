/*
 * Holds the list of organisation settings one module reports under the ModularSettings key, which
 * Gson maps on the field and Jackson writes through the getter.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The organization settings of one module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModularSettingsDTO {

	@SerializedName("ModularSettings")
	private List<OrganizationSettingsDTO> modularSettings;

	@JsonProperty("ModularSettings")
	public List<OrganizationSettingsDTO> getModularSettings() {
		// Null, not empty, when the key is missing, because nothing initialises the field.
		return modularSettings;
	}
}
