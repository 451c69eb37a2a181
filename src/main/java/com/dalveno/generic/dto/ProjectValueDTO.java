/*
 * Wraps one ProjectPropertiesValueDTO as an entry of a project's ProjectValueList. The Deleted key
 * that removes a choice comes from the base entity.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A property value chosen for a project (site). Sent with Deleted set to drop an earlier choice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectValueDTO extends BaseEntityDTO {

	// A nested value object, so the entry carries both the chosen value and, through it, its
	// property.
	@SerializedName("ProjectPropertiesValue")
	private ProjectPropertiesValueDTO mProjectPropertiesValue;

	@JsonProperty("ProjectPropertiesValue")
	public ProjectPropertiesValueDTO getProjectPropertiesValue() {
		return mProjectPropertiesValue;
	}

	// Stores the reference as given; passing null drops the ProjectPropertiesValue key from
	// Jackson output.
	public void setProjectPropertiesValue(ProjectPropertiesValueDTO projectPropertiesValue) {
		this.mProjectPropertiesValue = projectPropertiesValue;
	}
}
