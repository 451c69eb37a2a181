/*
 * Holds a latitude and longitude pair through plain accessors; both are boxed, so either can be
 * null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A point where an engagement was checked in or out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationDTO extends BaseEntityDTO {

	@SerializedName("Latitude")
	@JsonProperty("Latitude")
	private Double latitude;
	@SerializedName("Longitude")
	@JsonProperty("Longitude")
	private Double longitude;

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
