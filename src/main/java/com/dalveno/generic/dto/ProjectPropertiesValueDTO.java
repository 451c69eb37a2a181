/*
 * Holds one selectable value together with the property it belongs to. A project refers to it
 * through ProjectValueDTO entries, and both fields come only from parsed JSON.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * One value of a project property, with the property it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectPropertiesValueDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName;

	// A nested object, not an id, so MultipleSelect of the owning property is at hand when values
	// are grouped.
	@SerializedName("ProjectProperties")
	private ProjectPropertiesDTO mProjectProperties;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	// May be null if the server leaves the nested object out.
	@JsonProperty("ProjectProperties")
	public ProjectPropertiesDTO getProjectProperties() {
		return mProjectProperties;
	}
}
