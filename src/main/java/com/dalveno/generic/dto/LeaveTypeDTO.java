/*
 * A read-only leave type that holds only a name beside the inherited entity fields and has no
 * setters, so only deserialization fills it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of leave, shown by name on a leave request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaveTypeDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
