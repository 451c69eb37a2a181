/*
 * Holds one monthly sales target on top of the entity keys of BaseEntityDTO, as amounts only, with
 * no product or quantity. It gives a target and an achieved amount for primary sales and for
 * secondary sales. All four figures have getters and no setters, so this class can only read them.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A user's sales target and achievement in a month, as amounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTargetDTO extends BaseEntityDTO {

	// Figures are null when the server sends none.
	@SerializedName("PrimaryTargetAmount")
	private Double primaryTargetAmount;
	@SerializedName("PrimaryAchievedAmount")
	private Double primaryAchievedAmount;
	@SerializedName("SecondaryTargetAmount")
	private Double secondaryTargetAmount;
	@SerializedName("SecondaryAchievedAmount")
	private Double secondaryAchievedAmount;

	/**
	 * Returns the boxed Double, so a caller checks for null before unboxing it or dividing by it.
	 */
	@JsonProperty("PrimaryTargetAmount")
	public Double getPrimaryTargetAmount() {
		return primaryTargetAmount;
	}

	@JsonProperty("PrimaryAchievedAmount")
	public Double getPrimaryAchievedAmount() {
		return primaryAchievedAmount;
	}

	@JsonProperty("SecondaryTargetAmount")
	public Double getSecondaryTargetAmount() {
		return secondaryTargetAmount;
	}

	@JsonProperty("SecondaryAchievedAmount")
	public Double getSecondaryAchievedAmount() {
		return secondaryAchievedAmount;
	}
}
