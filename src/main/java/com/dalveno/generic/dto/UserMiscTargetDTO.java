/*
 * Holds one monthly target row on top of the entity keys of BaseEntityDTO. Every key has a getter
 * and none has a setter, so this class can only read them. A reader picks the product field that
 * MiscType names. The eight figures pair a target with an achievement for primary and for
 * secondary sales, each given as an amount and as a quantity.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A user's target and achievement for one product group, type, brand or line in a month.
 * MiscType (a MiscellaneousType name) says which of the four is set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMiscTargetDTO extends BaseEntityDTO {

	@SerializedName("MiscType")
	private String miscType;
	@SerializedName("ProductGroup")
	private ProductGroupDTO productGroup;
	@SerializedName("ProductType")
	private ProductTypeDTO productType;
	@SerializedName("ProductBrand")
	private ProductBrandDTO productBrand;
	@SerializedName("ProductLine")
	private ProductLineDTO productLine;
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
	 * Returns the type name as plain text. A reader compares it with the MiscellaneousType names
	 * to choose which product getter to use.
	 */
	@JsonProperty("MiscType")
	public String getMiscType() {
		return miscType;
	}

	@JsonProperty("ProductGroup")
	public ProductGroupDTO getProductGroup() {
		return productGroup;
	}

	@JsonProperty("ProductType")
	public ProductTypeDTO getProductType() {
		return productType;
	}

	@JsonProperty("ProductBrand")
	public ProductBrandDTO getProductBrand() {
		return productBrand;
	}

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return productLine;
	}

	/**
	 * Each target pairs with the achieved value of the same kind. For example, a target amount of
	 * 1000 and an achieved amount of 250 give 250 / 1000 = 25 percent reached. Callers must guard
	 * against null and against a zero target before dividing.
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
	 * Quantities are Double too, so fractional quantities pass through unchanged.
	 */
	@JsonProperty("PrimaryTargetQuantity")
	public Double getPrimaryTargetQuantity() {
		return primaryTargetQuantity;
	}

	@JsonProperty("PrimaryAchievedQuantity")
	public Double getPrimaryAchievedQuantity() {
		return primaryAchievedQuantity;
	}

	/**
	 * Secondary figures follow the same pattern as the primary ones, with their own target and
	 * achieved values.
	 */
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
