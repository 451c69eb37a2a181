/*
 * Holds a reason text and its AskForStock flag. Both are read only from JSON, since there are no
 * setters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A reason given for a return.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ReturnReasonDTO extends BaseEntityDTO {

	// The text shown for the reason; it may be null.
	@SerializedName("Reason")
	private String mReason;

	// When TRUE, approving a customer return asks where the stock goes. Null counts as
	// false.
	@SerializedName("AskForStock")
	private Boolean mAskForStock;

	@JsonProperty("Reason")
	public String getReason() {
		return mReason;
	}

	// Returns the raw Boolean, so callers need Boolean.TRUE.equals(getAskForStock()) to get the
	// null-as-false rule, since unboxing null throws.
	@JsonProperty("AskForStock")
	public Boolean getAskForStock() {
		return mAskForStock;
	}
}
