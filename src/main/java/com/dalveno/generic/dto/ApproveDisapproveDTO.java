/*
 * Request body built through setters only. With no getters, its values leave only when the fields
 * are serialized.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * The body of an approve or reject call, and of an invoice cancel: the id of the entity and
 * whether it is approved. A cancel is sent as IsApproved false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApproveDisapproveDTO {

	@SerializedName("Id")
	private Long mId;
	@SerializedName("IsApproved")
	private Boolean mIsApproved;

	public void setId(Long id) {
		this.mId = id;
	}

	public void setIsApproved(Boolean isApproved) {
		this.mIsApproved = isApproved;
	}
}
