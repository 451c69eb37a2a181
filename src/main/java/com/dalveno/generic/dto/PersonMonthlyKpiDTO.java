/*
 * Carries one monthly KPI row with no id, just three keys mapped for Gson and Jackson.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One key performance figure of a person for a month: its name, the target and the achievement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonMonthlyKpiDTO {

	// The figure's name, the month's target and what was achieved against it.
	@SerializedName("Name")
	private String mName;
	@SerializedName("Target")
	private Double mTarget;
	/**
	 * Target may be null or 0, so check both before dividing: 150 / 0.0 gives Infinity, and
	 * unboxing a null Double throws.
	 */
	@SerializedName("Achievement")
	private Double mAchievement;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	@JsonProperty("Target")
	public Double getTarget() {
		return mTarget;
	}

	@JsonProperty("Achievement")
	public Double getAchievement() {
		return mAchievement;
	}
}
