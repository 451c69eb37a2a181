/*
 * Read-only option as the server lists it: an id from BaseEntityDTO and a display name.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A credit term a primary order can be placed on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditOptionDTO extends BaseEntityDTO {

	/**
	 * Without SerializedName, Gson would use the field name mName as the key.
	 */
	@SerializedName("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}
}
