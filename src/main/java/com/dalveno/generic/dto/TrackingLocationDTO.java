package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One tracked position of the user, posted in a TrackingLocationListDTO. LocationTime is kept
 * locally as epoch milliseconds in text and rewritten as "yyyy-MM-dd HH:mm:ss" before upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingLocationDTO {

	// A TrackingEvent name, e.g. USER_TRACKING.
	@SerializedName("Event")
	private String event;
	@SerializedName("LocationTime")
	private String locationTime;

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
}
