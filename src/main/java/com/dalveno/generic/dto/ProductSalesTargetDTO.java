/*
 * Extends the amounts of TargetAchievementDTO with the market, the product and four quantity
 * figures, split into primary and secondary target and achievement. Gson fills the m-prefixed
 * fields from their keys. Jackson writes through the getters, leaving out nulls and putting the
 * listed common keys first.
 */
package com.dalveno.generic.dto;

import com.dalveno.generic.dto.targetAndAchievement.TargetAchievementDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * The sales target and achievement of one product in one market. Besides the amounts from
 * TargetAchievementDTO it carries quantities; every figure may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProductSalesTargetDTO extends TargetAchievementDTO {

	@SerializedName("Market")
	private MarketDTO mMarket;

	@SerializedName("Product")
	private ProductDTO mProduct;

	// Target and achievement come as separate keys, so the reader must work out a share such as 80
	// achieved of a 100 target (80%), guarding against a null or zero target.
	@SerializedName("PrimaryTargetQuantity")
	private Double mPrimaryTargetQuantity;

	@SerializedName("PrimaryAchievedQuantity")
	private Double mPrimaryAchievedQuantity;

	// Secondary figures are independent of the primary ones; nothing here adds or compares them.
	@SerializedName("SecondaryTargetQuantity")
	private Double mSecondaryTargetQuantity;

	@SerializedName("SecondaryAchievedQuantity")
	private Double mSecondaryAchievedQuantity;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return mMarket;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	@JsonProperty("PrimaryTargetQuantity")
	public Double getPrimaryTargetQuantity() {
		return mPrimaryTargetQuantity;
	}

	@JsonProperty("PrimaryAchievedQuantity")
	public Double getPrimaryAchievedQuantity() {
		return mPrimaryAchievedQuantity;
	}

	@JsonProperty("SecondaryTargetQuantity")
	public Double getSecondaryTargetQuantity() {
		return mSecondaryTargetQuantity;
	}

	@JsonProperty("SecondaryAchievedQuantity")
	public Double getSecondaryAchievedQuantity() {
		return mSecondaryAchievedQuantity;
	}
}
