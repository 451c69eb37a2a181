/*
 * Write-only request body: set the coordinates and the note, then serialize. Boxed Doubles let an
 * unset coordinate stay null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * The body of user/updateAttendanceLocation: the coordinates at which the user marks attendance,
 * with a note on the place.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendanceLocationUpdateReqDTO {

	/**
	 * Lat and Lon are stored as given, with no range check.
	 */
	@SerializedName("Lat")
	private Double mLat;
	@SerializedName("Lon")
	private Double mLon;
	@SerializedName("AttendanceLocationInfo")
	private String mAttendanceLocationInfo;

	public void setLat(Double lat) {
		this.mLat = lat;
	}

	public void setLon(Double lon) {
		this.mLon = lon;
	}

	public void setAttendanceLocationInfo(String attendanceLocationInfo) {
		this.mAttendanceLocationInfo = attendanceLocationInfo;
	}
}
