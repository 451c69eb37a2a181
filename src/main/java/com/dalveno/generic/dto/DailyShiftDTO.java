/*
 * Holds a shift as read from the server: an id from BaseEntityDTO and a display name.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A work shift that attendance is given for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyShiftDTO extends BaseEntityDTO {

	/**
	 * Read under the key Name. No setter exists.
	 */
	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
