/*
 * A read-only expense purpose that maps only its name beside the inherited entity fields, with no
 * setters to change it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An expense purpose, picked from a list when a claim line is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpensePurposeDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
