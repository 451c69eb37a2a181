/*
 * Holds one requested product and its quantity, with setters so a caller can build lines before
 * sending. It has no JsonInclude or JsonPropertyOrder, so the Jackson mapper's defaults decide
 * null handling and key order.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of a sample requisition: the product and the quantity asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SampleRequisitionDetailDTO extends BaseEntityDTO {

	@SerializedName("Product")
	private ProductDTO mProduct;
	/**
	 * Boxed Double, so an unset quantity stays null instead of 0.
	 */
	@SerializedName("Quantity")
	private Double mQuantity;

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	public void setProduct(ProductDTO product) {
		this.mProduct = product;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	public void setQuantity(Double quantity) {
		this.mQuantity = quantity;
	}
}
