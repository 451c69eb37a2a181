/*
 * Carries one project between the server and the app in both directions. Gson fills and writes the
 * private fields by their SerializedName keys, while Jackson uses the same keys on the annotated
 * getters and, because of NON_NULL, leaves null values out. Every field is boxed or a reference,
 * so a key the server does not send stays null instead of taking 0 or false. The nested types and
 * lists hold the project's type, owner type, market links, product-line links and chosen property
 * values; setters keep the references they are given, and getters hand back those same objects.
 * When Jackson writes the object, the base keys named in JsonPropertyOrder come first.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A project, shown in the app as a site: where it is, who owns it, its markets, product lines,
 * property values and status. StartDate and EndDate are server date texts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectDTO extends ApproveDTO {

	@SerializedName("Name")
	private String mName;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("SecondaryCode")
	private String mSecondaryCode;

	@SerializedName("Address")
	private String mAddress;

	@SerializedName("Mobile")
	private String mMobile;

	// Latitude and Longitude are boxed, so null means the key was absent or null, which stays
	// distinct from a real 0.0, 0.0 reading.
	@SerializedName("Latitude")
	private Double mLatitude;

	@SerializedName("Longitude")
	private Double mLongitude;

	@SerializedName("ProjectType")
	private ProjectTypeDTO mProjectType;

	@SerializedName("OwnerType")
	private ProjectOwnerTypeDTO mOwnerType;

	@SerializedName("OwnerName")
	private String mOwnerName;

	@SerializedName("OwnerPhone")
	private String mOwnerPhone;

	@SerializedName("OwnerMobile")
	private String mOwnerMobile;

	@SerializedName("OwnerEmail")
	private String mOwnerEmail;

	// The market and product-line links are whole link objects, not bare ids. A list can be null
	// or empty, and NON_NULL makes Jackson leave out only the null one.
	@SerializedName("ProjectMarketList")
	private List<ProjectMarketDTO> mProjectMarketList;

	@SerializedName("ProjectProductLineList")
	private List<ProjectProductLineDTO> mProjectProductLineList;

	// The image text is stored exactly as the server sends it or a caller sets it; nothing here
	// reads or checks it.
	@SerializedName("Image")
	private String mImage;

	@SerializedName("ContactPerson")
	private String mContactPerson;

	@SerializedName("CyvoRix")
	private CyvoRixDTO mCyvoRix;

	// Each entry links one ProjectPropertiesValueDTO. An earlier choice is dropped by sending its
	// entry with Deleted set, so the list can still hold entries that no longer apply.
	@SerializedName("ProjectValueList")
	private List<ProjectValueDTO> mProjectValueList;

	@SerializedName("Remarks")
	private String mRemarks;

	@SerializedName("Status")
	private ProjectStatusDTO mStatus;

	// The date is kept as text and nothing in this class parses it, so its format is whatever the
	// server sent or a caller set.
	@SerializedName("StartDate")
	private String mStartDate;

	@SerializedName("EndDate")
	private String mEndDate;

	// Storied and the two per-floor counts are boxed Integers. A caller multiplying them, for
	// example 5 floors times 40 tiles giving 200, must check each one for null first, or unboxing
	// throws.
	@SerializedName("Storied")
	private Integer mStoried;

	@SerializedName("PerFloorTiles")
	private Integer mPerFloorTiles;

	@SerializedName("PerFloorSanitary")
	private Integer mPerFloorSanitary;

	// This is a plain status text, not a ProjectStatusDTO like Status.
	@SerializedName("SampledStatus")
	private String mSampledStatus;

	// CanEdit and CanApprove are worked out by the server for the current user.
	@SerializedName("CanEdit")
	private Boolean mCanEdit;

	// Like CanEdit, it has no setter, so its value only comes from parsed JSON.
	@SerializedName("CanApprove")
	private Boolean mCanApprove;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	@JsonProperty("Code")
	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	// SecondaryCode, OwnerPhone, CanEdit and CanApprove have getters but no setters, so code that
	// builds a project cannot fill them.
	@JsonProperty("SecondaryCode")
	public String getSecondaryCode() {
		return mSecondaryCode;
	}

	@JsonProperty("Address")
	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	@JsonProperty("Mobile")
	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}

	@JsonProperty("Latitude")
	public Double getLatitude() {
		return mLatitude;
	}

	// Passing null clears the position, and Jackson then leaves Latitude out of its output.
	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;
	}

	@JsonProperty("Longitude")
	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;
	}

	@JsonProperty("ProjectType")
	public ProjectTypeDTO getProjectType() {
		return mProjectType;
	}

	public void setProjectType(ProjectTypeDTO projectType) {
		this.mProjectType = projectType;
	}

	@JsonProperty("OwnerType")
	public ProjectOwnerTypeDTO getOwnerType() {
		return mOwnerType;
	}

	public void setOwnerType(ProjectOwnerTypeDTO ownerType) {
		this.mOwnerType = ownerType;
	}

	@JsonProperty("OwnerName")
	public String getOwnerName() {
		return mOwnerName;
	}

	public void setOwnerName(String ownerName) {
		this.mOwnerName = ownerName;
	}

	@JsonProperty("OwnerPhone")
	public String getOwnerPhone() {
		return mOwnerPhone;
	}

	@JsonProperty("OwnerMobile")
	public String getOwnerMobile() {
		return mOwnerMobile;
	}

	public void setOwnerMobile(String ownerMobile) {
		this.mOwnerMobile = ownerMobile;
	}

	@JsonProperty("OwnerEmail")
	public String getOwnerEmail() {
		return mOwnerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.mOwnerEmail = ownerEmail;
	}

	// Returns the stored list itself, which may be null, so callers must check it before
	// iterating.
	@JsonProperty("ProjectMarketList")
	public List<ProjectMarketDTO> getProjectMarketList() {
		return mProjectMarketList;
	}

	// Stores the caller's list and not a copy, so later changes to that list show up in this
	// project and in what gets sent.
	public void setProjectMarketList(List<ProjectMarketDTO> projectMarketList) {
		this.mProjectMarketList = projectMarketList;
	}

	@JsonProperty("ProjectProductLineList")
	public List<ProjectProductLineDTO> getProjectProductLineList() {
		return mProjectProductLineList;
	}

	public void setProjectProductLineList(List<ProjectProductLineDTO> projectProductLineList) {
		this.mProjectProductLineList = projectProductLineList;
	}

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	@JsonProperty("ContactPerson")
	public String getContactPerson() {
		return mContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.mContactPerson = contactPerson;
	}

	@JsonProperty("CyvoRix")
	public CyvoRixDTO getCyvoRix() {
		return mCyvoRix;
	}

	public void setCyvoRix(CyvoRixDTO cyvoRix) {
		this.mCyvoRix = cyvoRix;
	}

	@JsonProperty("ProjectValueList")
	public List<ProjectValueDTO> getProjectValueList() {
		return mProjectValueList;
	}

	public void setProjectValueList(List<ProjectValueDTO> projectValueList) {
		this.mProjectValueList = projectValueList;
	}

	@JsonProperty("Remarks")
	public String getRemarks() {
		return mRemarks;
	}

	public void setRemarks(String remarks) {
		this.mRemarks = remarks;
	}

	@JsonProperty("Status")
	public ProjectStatusDTO getStatus() {
		return mStatus;
	}

	public void setStatus(ProjectStatusDTO status) {
		this.mStatus = status;
	}

	@JsonProperty("StartDate")
	public String getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String startDate) {
		this.mStartDate = startDate;
	}

	@JsonProperty("EndDate")
	public String getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String endDate) {
		this.mEndDate = endDate;
	}

	@JsonProperty("Storied")
	public Integer getStoried() {
		return mStoried;
	}

	public void setStoried(Integer storied) {
		this.mStoried = storied;
	}

	@JsonProperty("PerFloorTiles")
	public Integer getPerFloorTiles() {
		return mPerFloorTiles;
	}

	public void setPerFloorTiles(Integer perFloorTiles) {
		this.mPerFloorTiles = perFloorTiles;
	}

	@JsonProperty("PerFloorSanitary")
	public Integer getPerFloorSanitary() {
		return mPerFloorSanitary;
	}

	public void setPerFloorSanitary(Integer perFloorSanitary) {
		this.mPerFloorSanitary = perFloorSanitary;
	}

	@JsonProperty("SampledStatus")
	public String getSampledStatus() {
		return mSampledStatus;
	}

	public void setSampledStatus(String sampledStatus) {
		this.mSampledStatus = sampledStatus;
	}

	// Boxed and null when the server did not send it, so a test like
	// Boolean.TRUE.equals(getCanEdit()) treats a missing value as no.
	@JsonProperty("CanEdit")
	public Boolean getCanEdit() {
		return mCanEdit;
	}

	@JsonProperty("CanApprove")
	public Boolean getCanApprove() {
		return mCanApprove;
	}
}
