/*
 * Holds one user on top of the entity keys of BaseEntityDTO, with every key exposed as a getter
 * and setter pair. Gson maps the fields by their SerializedName keys. Jackson maps the same keys
 * through the annotated getters, and each setter takes its getter's key. Values are stored as
 * passed: the lists and the map are kept by reference, not copied, and any key is null when it is
 * absent from the JSON.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A user of the organization: identity, role, markets and product lines, and for the
 * attendance list the day's first and last entry. The signed-in user is also kept in
 * preferences as JSON written and read by Jackson (UserPrefs), so each key of this class has a
 * setter beside its getter: a key without one would be lost on that round trip, and a list or
 * map without one would make Jackson fail to read the stored user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDTO extends BaseEntityDTO {

	/**
	 * UserName and UserCode are plain text with no checks, and either may be null.
	 */
	@SerializedName("UserName")
	private String userName;
	@SerializedName("UserCode")
	private String userCode;
	@SerializedName("Designation")
	private String designation;
	/**
	 * The image is held as plain text; nothing here decodes it.
	 */
	@SerializedName("Image")
	private String image;
	// A UserType name, e.g. ORGANIZATION_USER.
	@SerializedName("UserType")
	private String userType;
	@SerializedName("UserRole")
	private UserRoleDTO userRole;
	// Null when the server leaves it out; UserPrefs.saveUser turns null into false.
	@SerializedName("HasSubordinates")
	private Boolean hasSubordinates;
	@SerializedName("Organization")
	private OrganizationDTO organization;
	/**
	 * The job site is a PoiDTO, read and written whole along with this user.
	 */
	@SerializedName("JobSite")
	private PoiDTO jobSite;
	/**
	 * Kept exactly as received. An absent key leaves null rather than an empty list, so readers
	 * check for null.
	 */
	@SerializedName("MarketList")
	private List<MarketDTO> marketList;
	@SerializedName("MarketLevelHierarchy")
	private List<MarketLevelDTO> marketLevelHierarchy;
	@SerializedName("ProductLineList")
	private List<ProductLineDTO> productLineList;
	// The place the user's attendance is taken at; 0 or null means none is set.
	@SerializedName("AttendanceLat")
	private Double attendanceLat;
	@SerializedName("AttendanceLon")
	private Double attendanceLon;
	/**
	 * The first and last entry times stay as the server's text, with no parsing here, so their
	 * format is whatever the server sends.
	 */
	@SerializedName("FirstEntryTime")
	private String firstEntryTime;
	@SerializedName("LastEntryTime")
	private String lastEntryTime;
	// Extra per-user values of the attendance list, e.g. "HasPendingAttendance": "true".
	@SerializedName("AdditionalFields")
	private Map<String, String> additionalFields;

	@JsonProperty("UserName")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("UserCode")
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@JsonProperty("Designation")
	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * The type is kept as plain text, and nothing here checks it against the UserType names.
	 */
	@JsonProperty("UserType")
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@JsonProperty("UserRole")
	public UserRoleDTO getUserRole() {
		return userRole;
	}

	public void setUserRole(UserRoleDTO userRole) {
		this.userRole = userRole;
	}

	/**
	 * Returns the raw Boolean, which is null when the key was absent; unboxing it without a check
	 * throws NullPointerException.
	 */
	@JsonProperty("HasSubordinates")
	public Boolean getHasSubordinates() {
		return hasSubordinates;
	}

	public void setHasSubordinates(Boolean hasSubordinates) {
		this.hasSubordinates = hasSubordinates;
	}

	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return organization;
	}

	public void setOrganization(OrganizationDTO organization) {
		this.organization = organization;
	}

	@JsonProperty("JobSite")
	public PoiDTO getJobSite() {
		return jobSite;
	}

	public void setJobSite(PoiDTO jobSite) {
		this.jobSite = jobSite;
	}

	@JsonProperty("MarketList")
	public List<MarketDTO> getMarketList() {
		return marketList;
	}

	/**
	 * Stores the given list reference. Null is accepted and leaves the user with no market list.
	 */
	public void setMarketList(List<MarketDTO> marketList) {
		this.marketList = marketList;
	}

	@JsonProperty("MarketLevelHierarchy")
	public List<MarketLevelDTO> getMarketLevelHierarchy() {
		return marketLevelHierarchy;
	}

	public void setMarketLevelHierarchy(List<MarketLevelDTO> marketLevelHierarchy) {
		this.marketLevelHierarchy = marketLevelHierarchy;
	}

	@JsonProperty("ProductLineList")
	public List<ProductLineDTO> getProductLineList() {
		return productLineList;
	}

	public void setProductLineList(List<ProductLineDTO> productLineList) {
		this.productLineList = productLineList;
	}

	/**
	 * Latitude and longitude are stored and set separately, and nothing here checks that both or
	 * neither are set.
	 */
	@JsonProperty("AttendanceLat")
	public Double getAttendanceLat() {
		return attendanceLat;
	}

	public void setAttendanceLat(Double attendanceLat) {
		this.attendanceLat = attendanceLat;
	}

	@JsonProperty("AttendanceLon")
	public Double getAttendanceLon() {
		return attendanceLon;
	}

	public void setAttendanceLon(Double attendanceLon) {
		this.attendanceLon = attendanceLon;
	}

	@JsonProperty("FirstEntryTime")
	public String getFirstEntryTime() {
		return firstEntryTime;
	}

	public void setFirstEntryTime(String firstEntryTime) {
		this.firstEntryTime = firstEntryTime;
	}

	@JsonProperty("LastEntryTime")
	public String getLastEntryTime() {
		return lastEntryTime;
	}

	public void setLastEntryTime(String lastEntryTime) {
		this.lastEntryTime = lastEntryTime;
	}

	/**
	 * Returns the stored map itself, so changes made through it alter this user. The values are
	 * text, so a flag such as true must be compared as a string.
	 */
	@JsonProperty("AdditionalFields")
	public Map<String, String> getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(Map<String, String> additionalFields) {
		this.additionalFields = additionalFields;
	}
}
