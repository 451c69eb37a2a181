/*
 * Holds a point's coordinates as two boxed numbers on top of the BaseEntityDTO keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A point of interest, such as the user's job site: its latitude and longitude. Kept in
 * preferences as JSON by Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PoiDTO extends BaseEntityDTO {

	/**
	 * Either coordinate may be null; a point is usable only when both are set.
	 */
	@SerializedName("Lat")
	private Double lat;
	@SerializedName("Lon")
	private Double lon;

	@JsonProperty("Lat")
	public Double getLat() {
		return lat;
	}

	@JsonProperty("Lon")
	public Double getLon() {
		return lon;
	}
}
