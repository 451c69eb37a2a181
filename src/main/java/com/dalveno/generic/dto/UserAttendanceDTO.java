/*
 * Holds one attendance entry on top of the approval keys of ApproveDTO. The app sets type, shift,
 * position, note and selfie through setters and reads them back through getters. Note alone has
 * only a setter, so it can be set for sending but not read back through this class.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance check-in or check-out of the user: its type (IN or OUT), the shift, where it
 * was taken and the selfie. The server's CreatedAt is the attendance time; IsApproved false
 * means it was rejected. The app also keeps the one being filled in as JSON (Gson) in
 * preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAttendanceDTO extends ApproveDTO {

	// An AttendanceType name: IN or OUT.
	@SerializedName("AttendanceType")
	private String attendanceType;
	@SerializedName("Shift")
	private DailyShiftDTO shift;
	@SerializedName("Latitude")
	private Double latitude;
	@SerializedName("Longitude")
	private Double longitude;
	@SerializedName("Note")
	private String note;
	// The selfie as sent to the server (its content) and its content type.
	@SerializedName("SelfieImage")
	private String selfieImage;
	@SerializedName("SelfieImageType")
	private String selfieImageType;

	/**
	 * Stored as plain text, so any value is accepted; nothing here checks it against IN or OUT.
	 */
	@JsonProperty("AttendanceType")
	public String getAttendanceType() {
		return attendanceType;
	}

	public void setAttendanceType(String attendanceType) {
		this.attendanceType = attendanceType;
	}

	@JsonProperty("Shift")
	public DailyShiftDTO getShift() {
		return shift;
	}

	public void setShift(DailyShiftDTO shift) {
		this.shift = shift;
	}

	/**
	 * Latitude and longitude are Double, so null means no position was set; a caller checks before
	 * unboxing.
	 */
	@JsonProperty("Latitude")
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	@JsonProperty("Longitude")
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@JsonProperty("Note")
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Image and type are set through separate setters, and nothing here keeps the two in step.
	 */
	@JsonProperty("SelfieImage")
	public String getSelfieImage() {
		return selfieImage;
	}

	public void setSelfieImage(String selfieImage) {
		this.selfieImage = selfieImage;
	}

	@JsonProperty("SelfieImageType")
	public String getSelfieImageType() {
		return selfieImageType;
	}

	public void setSelfieImageType(String selfieImageType) {
		this.selfieImageType = selfieImageType;
	}
}
