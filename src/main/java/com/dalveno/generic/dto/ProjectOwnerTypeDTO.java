/*
 * Holds one owner type name on top of the base entity keys. A project refers to it through its
 * OwnerType field.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * The kind of owner of a project (site).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectOwnerTypeDTO extends BaseEntityDTO {

	// Null when the server leaves out Name, and then Jackson does not write the key.
	@SerializedName("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}
}
