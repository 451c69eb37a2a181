/*
 * Wraps one ProductLineDTO as an entry of a project's ProjectProductLineList. Gson and Jackson
 * both use the ProductLine key.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Links a project (site) to one product line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectProductLineDTO extends BaseEntityDTO {

	@SerializedName("ProductLine")
	private ProductLineDTO mProductLine;

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return mProductLine;
	}

	// Stores the reference as given, so the product line object is shared with whatever built it.
	public void setProductLine(ProductLineDTO productLine) {
		this.mProductLine = productLine;
	}
}
