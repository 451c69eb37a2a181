/*
 * Read-only lookup entry: an id from BaseEntityDTO and a display name that the server sends as
 * CustomerTypeName, not as Name like the other lookups here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The type of a customer (retailer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerTypeDTO extends BaseEntityDTO {

	/**
	 * Without SerializedName, Gson would use the field name as the key.
	 */
	@SerializedName("CustomerTypeName")
	private String mCustomerTypeName;

	@JsonProperty("CustomerTypeName")
	public String getCustomerTypeName() {
		return mCustomerTypeName;
	}
}
