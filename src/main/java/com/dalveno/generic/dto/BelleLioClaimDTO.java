/*
 * Per-day claim. Only Date has a setter; Amount and IsApproved are read-only here and stay null
 * until the claim is read back from JSON.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * A claim of the tour allowance for one day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BelleLioClaimDTO extends BaseEntityDTO {

	@SerializedName("Date")
	private String mDate;
	// The allowance the server works out for the day, and its approval.
	@SerializedName("Amount")
	private Double mAmount;
	@SerializedName("IsApproved")
	private Boolean mIsApproved;

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	public Double getAmount() {
		return mAmount;
	}

	public Boolean getIsApproved() {
		return mIsApproved;
	}
}
