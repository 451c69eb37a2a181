/*
 * Holds two boxed counts read from the server, with no id.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A count of the day against its total, as the dashboard shows attendance: those present out of all.
 * Both are null until the server sends them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyCountDTO {

	/**
	 * For example, 18 present out of 20 arrives as Count 18 and Total 20. Working out a share
	 * needs both to be non-null and Total to be non-zero.
	 */
	@SerializedName("Count")
	private Integer count;
	@SerializedName("Total")
	private Integer total;

	@JsonProperty("Count")
	public Integer getCount() {
		return count;
	}

	@JsonProperty("Total")
	public Integer getTotal() {
		return total;
	}
}
