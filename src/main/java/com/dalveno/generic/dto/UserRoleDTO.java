package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unknown incoming fields are ignored and null fields are omitted. ResourceList and ModuleList are
 * not in the order list, so Jackson writes them after the five listed properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "UserRoleName", "Organization", "MarketLevel", "Default", "UserRoleResourceList" })
public class UserRoleDTO extends ApproveDTO {

	@SerializedName("Organization")
	private OrganizationDTO mOrganization = null;
	@SerializedName("UserRoleName")
	private String mUserRoleName = null;
	@SerializedName("MarketLevel")
	private MarketLevelDTO mMarketLevel = null;
	// Null means not set and is left out of the output, which is not the same as false.
	@SerializedName("Default")
	private Boolean mDefault = null;
	// Gson reads ResourceList and UserRoleResourceList as separate keys with different element
	// types.
	@SerializedName("ResourceList")
	private List<ResourceDTO> mResourceList = null;
	@SerializedName("UserRoleResourceList")
	private List<UserRoleResourceDTO> mUserRoleResourceList = null;
	@SerializedName("ModuleList")
	private List<ModuleDTO> mModuleList = null;

	/**
	 * 
	 * @return The Default
	 */
	@JsonProperty("Default")
	public Boolean getDefault() {
		return mDefault;
	}

	/**
	 * 
	 * @return The MarketLevel
	 */
	@JsonProperty("MarketLevel")
	public MarketLevelDTO getMarketLevel() {
		return mMarketLevel;
	}

	/**
	 * 
	 * @return The Module List
	 */
	@JsonProperty("ModuleList")
	public List<ModuleDTO> getModuleList() {
		return mModuleList;
	}

	/**
	 * 
	 * @return The Organization
	 */
	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return mOrganization;
	}

	/**
	 * 
	 * @return The Resource List
	 */
	@JsonProperty("ResourceList")
	public List<ResourceDTO> getResourceList() {
		return mResourceList;
	}

	/**
	 * 
	 * @return The userRoleName
	 */
	@JsonProperty("UserRoleName")
	public String getUserRoleName() {
		return mUserRoleName;
	}

	/**
	 * 
	 * @return The User Role Resource List
	 */
	@JsonProperty("UserRoleResourceList")
	public List<UserRoleResourceDTO> getUserRoleResourceList() {
		return mUserRoleResourceList;
	}

	/**
	 * 
	 * @param _default The Default
	 */
	public void setDefault(Boolean _default) {
		// The parameter is named _default because default is a Java keyword.
		this.mDefault = _default;
	}

	/**
	 * 
	 * @param marketLevel The MarketLevel
	 */
	public void setMarketLevel(MarketLevelDTO marketLevel) {
		this.mMarketLevel = marketLevel;
	}

	/**
	 * 
	 * @param mModuleList The Module List
	 * @return
	 */
	public UserRoleDTO setModuleList(List<ModuleDTO> mModuleList) {
		// The parameter has the field's name, so this. is required; without it the assignment
		// would only change the parameter.
		this.mModuleList = mModuleList;
		return this;
	}

	/**
	 * 
	 * @param organization The Organization
	 */
	public void setOrganization(OrganizationDTO organization) {
		this.mOrganization = organization;
	}

	/**
	 * 
	 * @param mResourceList The Resource List
	 */
	public void setResourceList(List<ResourceDTO> mResourceList) {
		this.mResourceList = mResourceList;
	}

	/**
	 * 
	 * @param userRoleName The userRoleName
	 */
	public void setUserRoleName(String userRoleName) {
		this.mUserRoleName = userRoleName;
	}

	/**
	 * 
	 * @param data The User Role Resource List
	 * @return
	 */
	public UserRoleDTO setUserRoleResourceList(List<UserRoleResourceDTO> data) {
		// Returns this so calls can be chained; only this setter and setModuleList do so here.
		this.mUserRoleResourceList = data;
		return this;
	}

}
