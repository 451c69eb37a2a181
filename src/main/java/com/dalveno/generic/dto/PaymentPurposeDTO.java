/*
 * Names one payment purpose, adding only the Name key to what BaseEntityDTO provides.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * What a payment is for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPurposeDTO extends BaseEntityDTO {

	/**
	 * Null if the server leaves Name out.
	 */
	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
