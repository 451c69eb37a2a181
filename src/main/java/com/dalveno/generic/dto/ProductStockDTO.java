/*
 * Holds one stock row. Gson fills the two fields from the Product and Quantity keys, and Jackson
 * writes them under the same keys through the getters. Unknown keys are skipped.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * How much of a product a dealer or distributor holds, as the stock lists return it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductStockDTO {

	@SerializedName("Product")
	private ProductDTO product;
	/**
	 * Boxed, so a missing Quantity stays null rather than becoming 0.
	 */
	@SerializedName("Quantity")
	private Double quantity;

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return quantity;
	}
}
