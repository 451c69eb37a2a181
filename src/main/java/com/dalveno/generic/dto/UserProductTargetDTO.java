/*
 * Holds one product's monthly target row on top of the entity keys of BaseEntityDTO. Every key has
 * a getter and none has a setter, so this class can only read them. The eight figures are boxed
 * Double values. They pair a target with an achievement for primary and for secondary sales, each
 * given as an amount and as a quantity.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A user's target and achievement for one product in a month, as amounts and quantities.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProductTargetDTO extends BaseEntityDTO {

	@SerializedName("Product")
	private ProductDTO product;
	// Figures are null when the server sends none.
	@SerializedName("PrimaryTargetAmount")
	private Double primaryTargetAmount;
	@SerializedName("PrimaryAchievedAmount")
	private Double primaryAchievedAmount;
	@SerializedName("PrimaryTargetQuantity")
	private Double primaryTargetQuantity;
	@SerializedName("PrimaryAchievedQuantity")
	private Double primaryAchievedQuantity;
	@SerializedName("SecondaryTargetAmount")
	private Double secondaryTargetAmount;
	@SerializedName("SecondaryAchievedAmount")
	private Double secondaryAchievedAmount;
	@SerializedName("SecondaryTargetQuantity")
	private Double secondaryTargetQuantity;
	@SerializedName("SecondaryAchievedQuantity")
	private Double secondaryAchievedQuantity;

	/**
	 * The product is a nested object, and it is null if the key is absent.
	 */
	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	/**
	 * Returns the boxed value. Unboxing a null figure throws NullPointerException, so callers
	 * check it first.
	 */
	@JsonProperty("PrimaryTargetAmount")
	public Double getPrimaryTargetAmount() {
		return primaryTargetAmount;
	}

	@JsonProperty("PrimaryAchievedAmount")
	public Double getPrimaryAchievedAmount() {
		return primaryAchievedAmount;
	}

	/**
	 * Quantity and amount are separate keys. With a target quantity of 40 and an achieved quantity
	 * of 10, a quarter of the quantity target is reached, whatever the amounts show.
	 */
	@JsonProperty("PrimaryTargetQuantity")
	public Double getPrimaryTargetQuantity() {
		return primaryTargetQuantity;
	}

	@JsonProperty("PrimaryAchievedQuantity")
	public Double getPrimaryAchievedQuantity() {
		return primaryAchievedQuantity;
	}

	@JsonProperty("SecondaryTargetAmount")
	public Double getSecondaryTargetAmount() {
		return secondaryTargetAmount;
	}

	@JsonProperty("SecondaryAchievedAmount")
	public Double getSecondaryAchievedAmount() {
		return secondaryAchievedAmount;
	}

	@JsonProperty("SecondaryTargetQuantity")
	public Double getSecondaryTargetQuantity() {
		return secondaryTargetQuantity;
	}

	@JsonProperty("SecondaryAchievedQuantity")
	public Double getSecondaryAchievedQuantity() {
		return secondaryAchievedQuantity;
	}
}
