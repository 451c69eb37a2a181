/*
 * Read-only view of a campaign's offer. It has getters only, so its values come from the server's
 * JSON.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * What a campaign gives. OfferType (a CampaignOfferType name) says whether Product and Quantity
 * or Amount make up the offer; for percentage offers Amount is the percentage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignOfferDTO extends BaseEntityDTO {

	/**
	 * Kept as the enum name's text, so decide how to read Product, Quantity and Amount by this
	 * value first.
	 */
	@SerializedName("OfferType")
	private String mOfferType;
	@SerializedName("Product")
	private ProductDTO mProduct;
	@SerializedName("Quantity")
	private Double mQuantity;
	/**
	 * One field with two meanings: read OfferType before treating it as money or as a percentage.
	 * It is boxed, so it is null when not sent.
	 */
	@SerializedName("Amount")
	private Double mAmount;

	@JsonProperty("OfferType")
	public String getOfferType() {
		return mOfferType;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	@JsonProperty("Amount")
	public Double getAmount() {
		return mAmount;
	}
}
