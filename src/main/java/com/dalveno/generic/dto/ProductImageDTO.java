/*
 * Maps one product image's Image key for Gson and Jackson; Jackson skips null values and writes
 * the listed common keys first.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a product: Image is the path or address of the picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProductImageDTO extends BaseEntityDTO {

	// Text as sent; nothing here checks or resolves it.
	@SerializedName("Image")
	private String mImage;

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}
}
