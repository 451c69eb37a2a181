/*
 * Describes one module with its name string, a subscription flag and the resources that belong to
 * it. Each key is mapped twice: for Gson on the field and for Jackson on the getter.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A module of the product and whether the organization subscribes to it, with its resources.
 * Jackson also writes and reads it inside the user kept in preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleDTO extends BaseEntityDTO {

	@SerializedName("ModuleNameEnum")
	private String moduleNameEnum;
	/**
	 * Boxed, so a missing key leaves null; unboxing it straight into a boolean throws
	 * NullPointerException.
	 */
	@SerializedName("IsSubscribed")
	private Boolean isSubscribed;
	@SerializedName("ResourceList")
	private List<ResourceDTO> resourceList;

	@JsonProperty("ModuleNameEnum")
	public String getModuleNameEnum() {
		return moduleNameEnum;
	}

	@JsonProperty("IsSubscribed")
	public Boolean getIsSubscribed() {
		return isSubscribed;
	}

	@JsonProperty("ResourceList")
	public List<ResourceDTO> getResourceList() {
		return resourceList;
	}
}
