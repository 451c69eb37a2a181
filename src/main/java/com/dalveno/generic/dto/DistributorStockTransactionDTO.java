/*
 * Holds the body of one stock change: a distributor, a product and a quantity, each set by the
 * caller and readable through getters. It has no superclass, so its JSON holds only these three
 * keys and whatever the two nested objects write.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A change to a distributor's stock, sent to set or to adjust it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorStockTransactionDTO {

	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Product")
	private ProductDTO product;
	// Added to the stock when adjusting (negative takes away); the new stock when setting.
	@SerializedName("Quantity")
	private Double quantity;

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
}
