/*
 * Serves both as a single market's target and as the batch that carries them: the outer object's
 * List holds one entry per market, each with Market or MarketId and the two targets. Date can be
 * set from text or from a Calendar, which goes through DateUtils.formatDate. Being Serializable,
 * the whole object can be passed as an argument. Every field type must be serializable too, or
 * writing it throws NotSerializableException.
 */
package com.dalveno.generic.dto;

import app.common.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * A user's own retailer sales and collection target for one market on one day. A submit sends
 * one of these whose List holds the targets of every market; the dialog that edits them gets it
 * as a Serializable argument.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailySelfVelviRenRequestDTO implements Serializable {

	// The day as API date text; setDate(Calendar) formats a calendar day into it.
	@SerializedName("Date")
	private String date;
	/**
	 * Entries are the same type, so each one has its own List field as well. Gson writes a List
	 * only when it is non-null.
	 */
	@SerializedName("List")
	private List<DailySelfVelviRenRequestDTO> list;
	/**
	 * Market and MarketId both name the market. Both have setters, and Gson sends each one that is
	 * non-null.
	 */
	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("MarketId")
	private Long marketId;
	// Both targets stay null until set, so unboxing them needs a null check.
	@SerializedName("RetailerSalesTarget")
	private Double retailerSalesTarget;
	@SerializedName("RetailerCollectionTarget")
	private Double retailerCollectionTarget;

	@JsonProperty("Date")
	public String getDate() {
		return date;
	}

	/**
	 * Takes text already in the API date form; nothing here checks it. A later call to either
	 * setDate overload replaces the earlier value.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("List")
	public List<DailySelfVelviRenRequestDTO> getList() {
		return list;
	}

	public void setList(List<DailySelfVelviRenRequestDTO> list) {
		this.list = list;
	}

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	public void setMarket(MarketDTO market) {
		this.market = market;
	}

	@JsonProperty("MarketId")
	public Long getMarketId() {
		return marketId;
	}

	public void setMarketId(Long marketId) {
		this.marketId = marketId;
	}

	@JsonProperty("RetailerSalesTarget")
	public Double getRetailerSalesTarget() {
		return retailerSalesTarget;
	}

	public void setRetailerSalesTarget(Double retailerSalesTarget) {
		this.retailerSalesTarget = retailerSalesTarget;
	}

	@JsonProperty("RetailerCollectionTarget")
	public Double getRetailerCollectionTarget() {
		return retailerCollectionTarget;
	}

	public void setRetailerCollectionTarget(Double retailerCollectionTarget) {
		this.retailerCollectionTarget = retailerCollectionTarget;
	}

	/** Stores the day of date as API date text; a null date clears it. */
	public void setDate(Calendar date) {
		// With a null calendar this stores null instead of calling formatDate, so Gson then leaves
		// the Date key out.
		this.date = date == null ? null : DateUtils.formatDate(date);
	}
}
