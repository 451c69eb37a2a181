/*
 * A read-only report row that pairs one market and one product group with target and achieved
 * figures in amount, unit, pack and volume. All eight figures are boxed Doubles filled only by
 * deserialization, so any of them is null when the reply leaves it out.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Target and achievement of one product group in one market, in amount, unit, pack and volume.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketProductGroupTargetAchievementDTO extends BaseDTO {

	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("ProductGroup")
	private ProductGroupDTO productGroup;
	/**
	 * Each target lines up with the achieved value of the same measure, and the class computes no
	 * ratio. A caller dividing achieved by target must handle a null or zero target: 50 over 0.0
	 * gives Infinity and 0 over 0.0 gives NaN.
	 */
	@SerializedName("TargetAmount")
	private Double targetAmount;
	@SerializedName("AchievedAmount")
	private Double achievedAmount;
	/**
	 * Unit, pack and volume are separate measures, and nothing here converts one into another.
	 */
	@SerializedName("TargetUnit")
	private Double targetUnit;
	@SerializedName("AchievedUnit")
	private Double achievedUnit;
	@SerializedName("TargetPack")
	private Double targetPack;
	@SerializedName("AchievedPack")
	private Double achievedPack;
	@SerializedName("TargetVolume")
	private Double targetVolume;
	@SerializedName("AchievedVolume")
	private Double achievedVolume;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	@JsonProperty("ProductGroup")
	public ProductGroupDTO getProductGroup() {
		return productGroup;
	}

	@JsonProperty("TargetAmount")
	public Double getTargetAmount() {
		return targetAmount;
	}

	@JsonProperty("AchievedAmount")
	public Double getAchievedAmount() {
		return achievedAmount;
	}

	@JsonProperty("TargetUnit")
	public Double getTargetUnit() {
		return targetUnit;
	}

	@JsonProperty("AchievedUnit")
	public Double getAchievedUnit() {
		return achievedUnit;
	}

	@JsonProperty("TargetPack")
	public Double getTargetPack() {
		return targetPack;
	}

	@JsonProperty("AchievedPack")
	public Double getAchievedPack() {
		return achievedPack;
	}

	@JsonProperty("TargetVolume")
	public Double getTargetVolume() {
		return targetVolume;
	}

	@JsonProperty("AchievedVolume")
	public Double getAchievedVolume() {
		return achievedVolume;
	}
}
