/*
 * Carries one named setting whose value stays text until a reader converts it according to
 * ValueType.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One organisation setting: its name, its value as text and the type to read the value as.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationSettingsDTO extends BaseEntityDTO {

	@SerializedName("SettingsName")
	private String settingsName;
	/**
	 * Kept as a string whatever ValueType says, so a numeric value must be parsed by the reader,
	 * and Integer.parseInt throws on null or non-numeric text.
	 */
	@SerializedName("SettingsValue")
	private String settingsValue;
	@SerializedName("ValueType")
	private String valueType;

	@JsonProperty("SettingsName")
	public String getSettingsName() {
		return settingsName;
	}

	@JsonProperty("SettingsValue")
	public String getSettingsValue() {
		return settingsValue;
	}

	@JsonProperty("ValueType")
	public String getValueType() {
		return valueType;
	}
}
