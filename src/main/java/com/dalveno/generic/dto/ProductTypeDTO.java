/*
 * Holds a single product type name on top of the base entity keys. Gson reads it from
 * ProductTypeName, and Jackson writes it back under that key, leaving it out when it is null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A product type. Its name key is ProductTypeName, not Name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProductTypeDTO extends BaseEntityDTO {

	// There is no setter, so this value only comes from parsed JSON.
	@SerializedName("ProductTypeName")
	private String mProductTypeName;

	@JsonProperty("ProductTypeName")
	public String getProductTypeName() {
		return mProductTypeName;
	}
}
