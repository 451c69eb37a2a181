/*
 * Three counts read from the server with no id of their own, so it does not extend BaseEntityDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Dashboard counts of customers (or distributors): how many there are, how many were visited and
 * how many ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerVisitSummaryDTO {

	@SerializedName("TotalCount")
	private Integer mTotalCount;
	/**
	 * For example, TotalCount 40, VisitedCount 25 and OrderedCount 10 means 25 of the 40 were
	 * visited and 10 ordered. Nothing here checks that the parts stay at or below the total.
	 */
	@SerializedName("VisitedCount")
	private Integer mVisitedCount;
	@SerializedName("OrderedCount")
	private Integer mOrderedCount;

	@JsonProperty("TotalCount")
	public Integer getTotalCount() {
		return mTotalCount;
	}

	@JsonProperty("VisitedCount")
	public Integer getVisitedCount() {
		return mVisitedCount;
	}

	@JsonProperty("OrderedCount")
	public Integer getOrderedCount() {
		return mOrderedCount;
	}
}
