/*
 * Holds four dashboard amounts read from the server, with no id of their own and no setters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The day's amounts on the dashboard: ordered, invoiced and paid, and the order amount alone.
 * Each is null when the server leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyOrderPaymentInfoDTO {

	/**
	 * A boxed Double: a missing amount is null, not 0.0, so unboxing it without a check throws
	 * NullPointerException.
	 */
	@SerializedName("OrderAmount")
	private Double orderAmount;
	/**
	 * The three totals are separate keys, and nothing here derives one from another or checks that
	 * they agree.
	 */
	@SerializedName("TotalOrderedAmount")
	private Double totalOrderedAmount;
	@SerializedName("TotalInvoicedAmount")
	private Double totalInvoicedAmount;
	@SerializedName("TotalPaymentAmount")
	private Double totalPaymentAmount;

	@JsonProperty("OrderAmount")
	public Double getOrderAmount() {
		return orderAmount;
	}

	@JsonProperty("TotalOrderedAmount")
	public Double getTotalOrderedAmount() {
		return totalOrderedAmount;
	}

	@JsonProperty("TotalInvoicedAmount")
	public Double getTotalInvoicedAmount() {
		return totalInvoicedAmount;
	}

	@JsonProperty("TotalPaymentAmount")
	public Double getTotalPaymentAmount() {
		return totalPaymentAmount;
	}
}
