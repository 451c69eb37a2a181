/*
 * Two boxed counts read from a reply, people present and people on leave, with no setters; either
 * count is null when the reply leaves it out.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * How many field operatives are present and how many are on leave on a day (the "Info" object of
 * attendance/presenceCountOfFieldOperatives).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldOperativePresentCountDto {

	/**
	 * Unboxing an absent count into an int throws NullPointerException, so check for null first.
	 */
	@SerializedName("Present")
	private Integer present;
	@SerializedName("Leave")
	private Integer leave;

	@JsonProperty("Present")
	public Integer getPresent() {
		return present;
	}

	@JsonProperty("Leave")
	public Integer getLeave() {
		return leave;
	}
}
