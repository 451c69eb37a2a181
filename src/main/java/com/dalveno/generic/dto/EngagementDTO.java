/*
 * Holds one visit that callers fill through setters and that Gson writes by field names or Jackson
 * by getter names. The place visited is held in whichever of customer, distributor or project is
 * set. Check-in and check-out each pair a time string with a LocationDTO. The class does not check
 * that visitFor matches the filled target or that check-out follows check-in.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A visit (engagement) to a customer, distributor or project, with its check-in and check-out, the
 * visit details and an optional audio recording. It is kept offline as Gson JSON and passed between
 * screens as a Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EngagementDTO extends ApproveDTO {

	/**
	 * The customer, distributor and project setters are independent, so all three can be set at
	 * once; use visitFor to decide which to read.
	 */
	@SerializedName("Customer")
	private CustomerDTO customer;
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Project")
	private ProjectDTO project;
	@SerializedName("User")
	private UserDTO user;
	// One of the VisitType names (VISIT_FOR_CUSTOMER, VISIT_FOR_DISTRIBUTOR, VISIT_FOR_PROJECT).
	@SerializedName("VisitFor")
	private String visitFor;
	// Null when there was nothing to submit.
	@SerializedName("VisitInfo")
	private VisitDTO visitInfo;
	/**
	 * Times are plain strings, and no format is parsed or checked here, so comparing or
	 * subtracting them is up to whoever reads them.
	 */
	@SerializedName("CheckInTime")
	private String checkInTime;
	@SerializedName("CheckOutTime")
	private String checkOutTime;
	/**
	 * An unset location stays null, and its latitude and longitude are boxed too, so check for
	 * null at both levels.
	 */
	@SerializedName("CheckInLocation")
	private LocationDTO checkInLocation;
	@SerializedName("CheckOutLocation")
	private LocationDTO checkOutLocation;
	// Seconds between check-in and the engagement; null when the server sends none.
	@SerializedName("Duration")
	private Long duration;
	// Seconds the engagement waited on the device before it was sent.
	@SerializedName("AgeBeforeRequest")
	private Long ageBeforeRequest;
	/**
	 * Held as a String, and the class neither loads nor checks what it refers to.
	 */
	@SerializedName("AudioRecording")
	private String audioRecording;
	// Client-side id of the engagement; it keys the locally stored audio path.
	@SerializedName("Xid")
	private String xid;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("Project")
	public ProjectDTO getProject() {
		return project;
	}

	public void setProject(ProjectDTO project) {
		this.project = project;
	}

	@JsonProperty("User")
	public UserDTO getUser() {
		return user;
	}

	public void setUser(UserDTO user) {
		this.user = user;
	}

	@JsonProperty("VisitFor")
	public String getVisitFor() {
		return visitFor;
	}

	public void setVisitFor(String visitFor) {
		this.visitFor = visitFor;
	}

	@JsonProperty("VisitInfo")
	public VisitDTO getVisitInfo() {
		return visitInfo;
	}

	public void setVisitInfo(VisitDTO visitInfo) {
		this.visitInfo = visitInfo;
	}

	@JsonProperty("CheckInTime")
	public String getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}

	@JsonProperty("CheckOutTime")
	public String getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public void setCheckInLocation(LocationDTO checkInLocation) {
		this.checkInLocation = checkInLocation;
	}

	public void setCheckOutLocation(LocationDTO checkOutLocation) {
		this.checkOutLocation = checkOutLocation;
	}

	@JsonProperty("Duration")
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public void setAgeBeforeRequest(Long ageBeforeRequest) {
		this.ageBeforeRequest = ageBeforeRequest;
	}

	@JsonProperty("AudioRecording")
	public String getAudioRecording() {
		return audioRecording;
	}

	public void setAudioRecording(String audioRecording) {
		this.audioRecording = audioRecording;
	}

	@JsonProperty("Xid")
	public String getXid() {
		return xid;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}

	@JsonProperty("CheckInLocation")
	public LocationDTO getCheckInLocation() {
		return checkInLocation;
	}

	@JsonProperty("CheckOutLocation")
	public LocationDTO getCheckOutLocation() {
		return checkOutLocation;
	}
}
