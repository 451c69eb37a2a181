/*
 * Holds one market's target and achieved figures, filled from server JSON: Gson sets the private
 * fields by reflection under their @SerializedName keys and Jackson maps the same keys through the
 * getters, skipping keys it doesn't know. With getters only, the app reads these figures and never
 * changes them.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A market's target and achievement, in four measures (amount, unit, pack, volume). The screen
 * shows the first measure the user may see.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VelviRenAchievementDTO {

	@SerializedName("Market")
	private MarketDTO market;
	// Figures are null when the server sends none.
	@SerializedName("TargetAmount")
	private Double targetAmount;
	@SerializedName("AchievedAmount")
	private Double achievedAmount;
	/**
	 * Each measure is a target and achieved pair; a share such as 30 achieved of 40 targeted gives
	 * 75%, but nothing here divides, so this class never checks for a null or zero target.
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
