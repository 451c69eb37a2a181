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

	public void setDate(String date) {
		this.mDate = date;
	}
}
