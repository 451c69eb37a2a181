/*
 * Holds one summary row exactly as the server computed it: the product plus five boxed figures.
 * None of the figures is derived here or checked against the others.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One product's row in an order or invoice summary: the product, the quantities in each measure
 * (volume, unit, pack, and the plain quantity) and the amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderedProductSummaryDTO {

	@SerializedName("Product")
	private ProductDTO product;
	/**
	 * Each measure is a separate key and may be null on its own; nothing here converts one measure
	 * into another.
	 */
	@SerializedName("Quantity")
	private Double quantity;
	@SerializedName("Volume")
	private Double volume;
	@SerializedName("Unit")
	private Double unit;
	@SerializedName("Pack")
	private Double pack;
	/**
	 * Taken from the server as it is, not worked out here as price times quantity.
	 */
	@SerializedName("Amount")
	private Double amount;

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return quantity;
	}

	@JsonProperty("Volume")
	public Double getVolume() {
		return volume;
	}

	@JsonProperty("Unit")
	public Double getUnit() {
		return unit;
	}

	@JsonProperty("Pack")
	public Double getPack() {
		return pack;
	}

	@JsonProperty("Amount")
	public Double getAmount() {
		return amount;
	}
}
