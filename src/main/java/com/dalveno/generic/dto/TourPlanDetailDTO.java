/*
 * Describes one planned day. Every key can be read from server data through a getter. Only date,
 * market, tour type and comment have setters for building a day to send. The customer and
 * distributor lists and the approval flag have getters only, so this class cannot set them.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of a tour plan: where the user goes (market, customers, distributors), the tour type
 * and a comment. An expense claim refers to it by id only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailDTO extends BaseEntityDTO {

	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("TourType")
	private TourTypeDTO tourType;
	// Either list may be null; readers check for null and empty.
	@SerializedName("CustomerList")
	private List<TourPlanDetailCustomerDTO> customerList;
	@SerializedName("DistributorList")
	private List<TourPlanDetailDistributorDTO> distributorList;
	@SerializedName("Comment")
	private String comment;
	// The planned day, as an API date.
	@SerializedName("Date")
	private String date;
	// Null until a superior approves or rejects the day on its own.
	@SerializedName("IsApproved")
	private Boolean isApproved;

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	@JsonProperty("TourType")
	public TourTypeDTO getTourType() {
		return tourType;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	@JsonProperty("CustomerList")
	public List<TourPlanDetailCustomerDTO> getCustomerList() {
		return customerList;
	}

	@JsonProperty("DistributorList")
	public List<TourPlanDetailDistributorDTO> getDistributorList() {
		return distributorList;
	}

	@JsonProperty("Comment")
	public String getComment() {
		return comment;
	}

	@JsonProperty("Date")
	public String getDate() {
		return date;
	}

	/**
	 * Returns the Boolean as is, so a caller must handle null before unboxing it.
	 */
	@JsonProperty("IsApproved")
	public Boolean getIsApproved() {
		return isApproved;
	}

	/**
	 * The date text is stored as given; nothing here parses it or checks its format.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public void setMarket(MarketDTO market) {
		this.market = market;
	}

	public void setTourType(TourTypeDTO tourType) {
		this.tourType = tourType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
