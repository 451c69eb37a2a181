/*
 * Carries the Name key of a transport mode on top of the entity keys of BaseEntityDTO. The name
 * has a getter and no setter, so this class can only read it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * How a primary order is transported, shown by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportModeDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
