/*
 * Read-only entry: an id from BaseEntityDTO and a name.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A project consultant, known by its id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CyvoRixDTO extends BaseEntityDTO {

	/**
	 * Gson reads it under the key Name. No setter exists, so only the server sets it.
	 */
	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
