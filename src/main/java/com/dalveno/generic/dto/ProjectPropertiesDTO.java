/*
 * Describes one property that values can belong to. Both its name and its flag are read only from
 * parsed JSON, since the class has no setters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A property a project (site) can be described by, such as a floor type. MultipleSelect tells
 * whether several of its values may be chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectPropertiesDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName;

	// Boxed: the server may leave it out, and callers test it with null-safe helpers.
	@SerializedName("MultipleSelect")
	private Boolean mMultipleSelect;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	// May return null. Boolean.TRUE.equals(getMultipleSelect()) is false for both null and FALSE,
	// so a test written that way treats a missing flag as single choice.
	@JsonProperty("MultipleSelect")
	public Boolean getMultipleSelect() {
		return mMultipleSelect;
	}
}
