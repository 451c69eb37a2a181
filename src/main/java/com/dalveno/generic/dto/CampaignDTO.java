/*
 * Read-only view of a campaign from the server. There are only getters, so every value comes from
 * deserialized JSON and the client never changes it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A sales campaign. ConditionType (a CampaignConditionType name) says which of Product, Quantity
 * and MinAmount make up its condition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignDTO extends BaseEntityDTO {

	/**
	 * Kept as text rather than as the enum itself, so it holds the name exactly as the server sent
	 * it.
	 */
	@SerializedName("ConditionType")
	private String mConditionType;
	/**
	 * Any of the three parts may be missing from the JSON, so the boxed fields can be null and
	 * need a check before unboxing.
	 */
	@SerializedName("Product")
	private ProductDTO mProduct;
	@SerializedName("Quantity")
	private Double mQuantity;
	@SerializedName("MinAmount")
	private Double mMinAmount;

	@JsonProperty("ConditionType")
	public String getConditionType() {
		return mConditionType;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	@JsonProperty("MinAmount")
	public Double getMinAmount() {
		return mMinAmount;
	}
}
