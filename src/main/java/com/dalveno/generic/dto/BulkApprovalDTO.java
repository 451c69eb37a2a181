/*
 * Carries one decision for many ids in a single request body. It has no id of its own, so it does
 * not extend BaseEntityDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a bulk approve or reject: the ids of the entities and the decision for all of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkApprovalDTO {

	/**
	 * Has only a setter, so Gson writes it from the field and no getter exposes it to Jackson.
	 */
	@SerializedName("IdList")
	private List<Long> mIdList;
	/**
	 * Boxed, so it stays null until set, and Gson leaves null fields out by default.
	 */
	@SerializedName("IsApproved")
	private Boolean mIsApproved;

	public void setIdList(List<Long> idList) {
		this.mIdList = idList;
	}

	@JsonProperty("IsApproved")
	public Boolean getIsApproved() {
		return mIsApproved;
	}

	public void setIsApproved(Boolean isApproved) {
		this.mIsApproved = isApproved;
	}
}
