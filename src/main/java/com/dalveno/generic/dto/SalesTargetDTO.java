/*
 * Ties the target and achievement figures inherited from TargetAchievementDTO to one market. Only
 * the market is added here, and it is read only from parsed JSON.
 */
package com.dalveno.generic.dto;

import com.dalveno.generic.dto.targetAndAchievement.TargetAchievementDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * The sales target and achievement of one market. The figures come from TargetAchievementDTO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class SalesTargetDTO extends TargetAchievementDTO {

	// A nested MarketDTO, null if the server leaves it out.
	@SerializedName("Market")
	private MarketDTO mMarket;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return mMarket;
	}
}
