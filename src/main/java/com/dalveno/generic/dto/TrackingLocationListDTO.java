/*
 * Wraps the position list under the single key TrackingLocationList. It has only an annotated
 * setter. The list is stored as passed, so changes made to it afterwards show in the body.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of location/add2: the tracked positions stored since the last upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingLocationListDTO {

	@SerializedName("TrackingLocationList")
	private List<TrackingLocationDTO> trackingLocationList;

	@JsonProperty("TrackingLocationList")
	public void setTrackingLocationList(List<TrackingLocationDTO> trackingLocationList) {
		this.trackingLocationList = trackingLocationList;
	}
}
