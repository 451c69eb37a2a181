/*
 * Exposes the organisation's code and its Android app release data, all as plain strings, for Gson
 * to fill and Jackson to write through the getters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The organisation the user works for: its code and the Android app it publishes (the current
 * version, the oldest version still allowed, and where to download it). Kept in preferences as JSON
 * by Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationDTO extends BaseEntityDTO {

	@SerializedName("OrganizationCode")
	private String organizationCode;
	@SerializedName("AndroidAppVersion")
	private String androidAppVersion;
	/**
	 * Versions are text, so comparing them needs parsing: as strings, "1.10" sorts before "1.9"
	 * even though 1.10 is the later version.
	 */
	@SerializedName("MinimumAndroidAppVersion")
	private String minimumAndroidAppVersion;
	/**
	 * Stored as received, with no check of its form.
	 */
	@SerializedName("AndroidAppUrl")
	private String androidAppUrl;

	@JsonProperty("OrganizationCode")
	public String getOrganizationCode() {
		return organizationCode;
	}

	@JsonProperty("AndroidAppVersion")
	public String getAndroidAppVersion() {
		return androidAppVersion;
	}

	@JsonProperty("MinimumAndroidAppVersion")
	public String getMinimumAndroidAppVersion() {
		return minimumAndroidAppVersion;
	}

	@JsonProperty("AndroidAppUrl")
	public String getAndroidAppUrl() {
		return androidAppUrl;
	}
}
