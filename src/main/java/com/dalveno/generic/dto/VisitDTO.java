/*
 * Carries one visit between the app and the server. Gson reads and writes the private fields under
 * their @SerializedName keys, while Jackson maps the same keys through the annotated getters and
 * setters and ignores unknown ones. Approval state is inherited from ApproveDTO. Values such as
 * the user and the check times have getters only, while the check locations have setters only.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A visit of a user to a distributor, customer or project (VisitFor, a VisitType name: one of
 * the three is set), with its type, status, note, images and the values of its type's fields.
 * It is passed between screens as a Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitDTO extends ApproveDTO {

	/**
	 * A free string, not an enum: nothing here checks that it names one of the three targets or
	 * that the matching object below is the one that is set.
	 */
	@SerializedName("VisitFor")
	private String visitFor;
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Customer")
	private CustomerDTO customer;
	@SerializedName("Project")
	private ProjectDTO project;
	/**
	 * User, CheckInTime and CheckOutTime have no setters, so only deserialisation fills them and a
	 * visit built in the app leaves them null.
	 */
	@SerializedName("User")
	private UserDTO user;
	@SerializedName("VisitType")
	private VisitTypeDTO visitType;
	@SerializedName("VisitStatus")
	private VisitStatusDTO visitStatus;
	@SerializedName("Note")
	private String note;
	/**
	 * The times stay as plain strings; no parsing or time zone handling happens in this class.
	 */
	@SerializedName("CheckInTime")
	private String checkInTime;
	@SerializedName("CheckOutTime")
	private String checkOutTime;
	// The app sends the locations and reads back only the times.
	@SerializedName("CheckInLocation")
	private LocationDTO checkInLocation;
	@SerializedName("CheckOutLocation")
	private LocationDTO checkOutLocation;
	@SerializedName("ImageList")
	private List<VisitImageDTO> imageList;
	@SerializedName("FieldList")
	private List<VisitFieldDTO> fieldList;

	@JsonProperty("VisitFor")
	public String getVisitFor() {
		return visitFor;
	}

	public void setVisitFor(String visitFor) {
		this.visitFor = visitFor;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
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

	@JsonProperty("VisitType")
	public VisitTypeDTO getVisitType() {
		return visitType;
	}

	public void setVisitType(VisitTypeDTO visitType) {
		this.visitType = visitType;
	}

	@JsonProperty("VisitStatus")
	public VisitStatusDTO getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(VisitStatusDTO visitStatus) {
		this.visitStatus = visitStatus;
	}

	@JsonProperty("Note")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@JsonProperty("CheckInTime")
	public String getCheckInTime() {
		return checkInTime;
	}

	@JsonProperty("CheckOutTime")
	public String getCheckOutTime() {
		return checkOutTime;
	}

	@JsonProperty("CheckInLocation")
	public void setCheckInLocation(LocationDTO checkInLocation) {
		this.checkInLocation = checkInLocation;
	}

	@JsonProperty("CheckOutLocation")
	public void setCheckOutLocation(LocationDTO checkOutLocation) {
		this.checkOutLocation = checkOutLocation;
	}

	@JsonProperty("ImageList")
	public List<VisitImageDTO> getImageList() {
		return imageList;
	}

	/**
	 * Keeps the caller's list itself, so later adds or removes on that list show up in this visit
	 * too.
	 */
	public void setImageList(List<VisitImageDTO> imageList) {
		this.imageList = imageList;
	}

	@JsonProperty("FieldList")
	public List<VisitFieldDTO> getFieldList() {
		return fieldList;
	}

	/**
	 * As with setImageList, the list is shared, not copied.
	 */
	public void setFieldList(List<VisitFieldDTO> fieldList) {
		this.fieldList = fieldList;
	}
}
