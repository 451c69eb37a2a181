/*
 * Adds the distributor to the target and achievement figures inherited from TargetAchievementDTO,
 * and on breakdown rows also the product or product line. It has getters and no setters, so only
 * deserialization fills it.
 */
package com.dalveno.generic.dto;

import com.dalveno.generic.dto.targetAndAchievement.TargetAchievementDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A distributor's primary and secondary targets and achievements for a month, for the
 * distributor as a whole or for one of its products or product lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorSalesTargetDTO extends TargetAchievementDTO {

	@SerializedName("Distributor")
	private DistributorDTO distributor;
	// Product is set on per-product rows and ProductLine on per-product-line rows.
	@SerializedName("Product")
	private ProductDTO product;
	/**
	 * The only way to tell a per-product row from a per-line row or a whole-distributor row is to
	 * see which of these two fields is non-null.
	 */
	@SerializedName("ProductLine")
	private ProductLineDTO productLine;

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return productLine;
	}
}
