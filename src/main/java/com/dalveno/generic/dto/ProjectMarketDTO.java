/*
 * Links a project to one market through a nested MarketDTO. Jackson writes it under the Market key
 * and leaves it out when it is null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Links a project (site) to one market.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProjectMarketDTO extends BaseEntityDTO {

	@SerializedName("Market")
	private MarketDTO mMarket;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return mMarket;
	}

	// Stores the given market by reference; passing null removes the Market key from Jackson
	// output.
	public void setMarket(MarketDTO market) {
		this.mMarket = market;
	}
}
