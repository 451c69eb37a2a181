/*
 * Carries the Name key of a tour type on top of the entity keys of BaseEntityDTO. The name has a
 * getter and no setter, so this class can only read it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of tour, shown by name on a tour plan day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourTypeDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
