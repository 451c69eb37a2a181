/*
 * Reports one day's order totals as three boxed numbers. It carries no id or audit keys, since it
 * extends no base class.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A day's secondary orders in figures: their total amount, how many orders and how many order lines.
 * Any of them is null when the server leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAmountAndCountDto {

	@SerializedName("TotalAmount")
	private Double totalAmount;
	@SerializedName("TotalCount")
	private Integer totalCount;
	/**
	 * Counts order lines, not orders: two orders of three lines each would give TotalCount 2 and
	 * LineCount 6.
	 */
	@SerializedName("LineCount")
	private Integer lineCount;

	@JsonProperty("TotalAmount")
	public Double getTotalAmount() {
		return totalAmount;
	}

	@JsonProperty("TotalCount")
	public Integer getTotalCount() {
		return totalCount;
	}

	@JsonProperty("LineCount")
	public Integer getLineCount() {
		return lineCount;
	}
}
