/*
 * Extends ForwardDTO with the day and the amount of a claim. Both can be read back and set before
 * sending.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A daily travel and daily allowance claim. It is forwarded and approved by sending it back
 * with Forwarded and IsApproved set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimDTO extends ForwardDTO {

	// The day claimed for and the claimed amount.
	@SerializedName("Date")
	private String mDate;
	/**
	 * Boxed, so a claim with no amount yet holds null, not 0.0.
	 */
	@SerializedName("Amount")
	private Double mAmount;

	@JsonProperty("Date")
	public String getDate() {
		return mDate;
	}

	@JsonProperty("Amount")
	public Double getAmount() {
		return mAmount;
	}

	/**
	 * Takes the date text as it is. Unlike DailySelfVelviRenRequestDTO, this class has no Calendar
	 * overload.
	 */
	public void setDate(String date) {
		this.mDate = date;
	}

	public void setAmount(Double amount) {
		this.mAmount = amount;
	}
}
