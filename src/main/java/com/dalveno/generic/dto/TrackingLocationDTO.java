/*
 * Holds one position sample: an event name, a time and two coordinates. It has no base class, so
 * these four keys are all it carries. Gson maps all four fields by their SerializedName keys.
 * Event and coordinates have only annotated setters. The time alone has a getter as well, so code
 * can read the stored value and rewrite it in place.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One tracked position of the user (Latitude, Longitude), posted in a TrackingLocationListDTO. LocationTime is kept
 * locally as epoch milliseconds in text and rewritten as "yyyy-MM-dd HH:mm:ss" before upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingLocationDTO {

	// A TrackingEvent name, e.g. USER_TRACKING.
	@SerializedName("Event")
	private String event;
	@SerializedName("LocationTime")
	private String locationTime;
	@SerializedName("Latitude")
	private Double latitude;
	@SerializedName("Longitude")
	private Double longitude;

	@JsonProperty("Event")
	public void setEvent(String event) {
		this.event = event;
	}

	@JsonProperty("LocationTime")
	public String getLocationTime() {
		return locationTime;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}

	@JsonProperty("Latitude")
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	@JsonProperty("Longitude")
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
