/*
 * Holds a market level's name and rank, both settable; MarketDTO nests it in its level field.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A level of the market hierarchy; a lower rank number is a higher level. Jackson also writes and
 * reads it inside the user kept in preferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketLevelDTO extends BaseEntityDTO {

	@SerializedName("MarketLevelName")
	private String marketLevelName;
	/**
	 * Boxed, so == between two Integer objects compares identity rather than value; compare ranks
	 * with equals or compareTo after checking for null.
	 */
	@SerializedName("Rank")
	private Integer rank;

	@JsonProperty("MarketLevelName")
	public String getMarketLevelName() {
		return marketLevelName;
	}

	public void setMarketLevelName(String marketLevelName) {
		this.marketLevelName = marketLevelName;
	}

	@JsonProperty("Rank")
	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
}
