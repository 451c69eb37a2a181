/*
 * Names one payment category; everything except Name comes from BaseEntityDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A category a payment is filed under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentCategoryDTO extends BaseEntityDTO {

	/**
	 * Null when the key is absent.
	 */
	@SerializedName("Name")
	private String name;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}
}
