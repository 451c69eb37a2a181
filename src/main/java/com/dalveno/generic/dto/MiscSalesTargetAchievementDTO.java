/*
 * A read-only row for one market and one product grouping, holding eight boxed figures: target and
 * achieved for primary and secondary sales, each in amount and quantity. Four reference fields can
 * carry the grouping, and miscellaneousType picks which one to read. The class itself never checks
 * that only one grouping is set.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Primary and secondary sales target and achievement, in amount and quantity, of one market for a
 * product group, type, brand or line; MiscellaneousType (a MiscellaneousType name) says which of
 * the four is filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MiscSalesTargetAchievementDTO extends BaseDTO {

	@SerializedName("Market")
	private MarketDTO market;
	/**
	 * Stored as it arrives, with no check against known names.
	 */
	@SerializedName("MiscellaneousType")
	private String miscellaneousType;
	/**
	 * Nothing here clears or checks the three groupings that are not named, so reading them
	 * returns whatever the reply carried.
	 */
	@SerializedName("ProductGroup")
	private ProductGroupDTO productGroup;
	@SerializedName("ProductType")
	private ProductTypeDTO productType;
	@SerializedName("ProductBrand")
	private ProductBrandDTO productBrand;
	@SerializedName("ProductLine")
	private ProductLineDTO productLine;
	/**
	 * Each target sits beside its achieved value, so a target of 200 with 150 achieved leaves 50
	 * to go. That subtraction must first check both boxed values for null.
	 */
	@SerializedName("PrimaryTargetAmount")
	private Double primaryTargetAmount;
	@SerializedName("PrimaryAchievedAmount")
	private Double primaryAchievedAmount;
	/**
	 * Quantity is a separate measure from amount, and no price links the two here.
	 */
	@SerializedName("PrimaryTargetQuantity")
	private Double primaryTargetQuantity;
	@SerializedName("PrimaryAchievedQuantity")
	private Double primaryAchievedQuantity;
	/**
	 * The secondary four repeat the primary layout with a Secondary prefix, so pair each target
	 * only with the achieved value of the same level and measure.
	 */
	@SerializedName("SecondaryTargetAmount")
	private Double secondaryTargetAmount;
	@SerializedName("SecondaryAchievedAmount")
	private Double secondaryAchievedAmount;
	@SerializedName("SecondaryTargetQuantity")
	private Double secondaryTargetQuantity;
	@SerializedName("SecondaryAchievedQuantity")
	private Double secondaryAchievedQuantity;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	@JsonProperty("MiscellaneousType")
	public String getMiscellaneousType() {
		return miscellaneousType;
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

	@JsonProperty("PrimaryTargetAmount")
	public Double getPrimaryTargetAmount() {
		return primaryTargetAmount;
	}

	@JsonProperty("PrimaryAchievedAmount")
	public Double getPrimaryAchievedAmount() {
		return primaryAchievedAmount;
	}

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
