/*
 * Maps one product group's name for Gson and Jackson. When Jackson writes it, null values are left
 * out and the listed common keys come first, in that order.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A product group, shown by name in targets, filters and order drafts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProductGroupDTO extends BaseEntityDTO {

	// Null when the key is absent, and then left out of Jackson output.
	@SerializedName("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}
}
