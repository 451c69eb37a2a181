/*
 * A read-only report row holding a date string, a market and two boxed amounts, reached through
 * plain getters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the daily sales and collection report of a market (date, market, sales and
 * collection), bound by MarketPerformanceBinding. Both amounts are null when the reply leaves
 * them out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketDailySalesAndCollectionPerformanceDTO {

	@SerializedName("Date")
	private String date;
	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("SalesAmount")
	private Double salesAmount;
	@SerializedName("CollectionAmount")
	private Double collectionAmount;

	public String getDate() {
		return date;
	}

	public MarketDTO getMarket() {
		return market;
	}

	/**
	 * Adding a null amount into a double total throws NullPointerException, so handle null before
	 * summing.
	 */
	public Double getSalesAmount() {
		return salesAmount;
	}

	public Double getCollectionAmount() {
		return collectionAmount;
	}
}
