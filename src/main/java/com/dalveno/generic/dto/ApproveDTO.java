/*
 * Approval state on top of the base entity keys. Gson maps the fields through @SerializedName, and
 * Jackson maps the getters through @JsonProperty and skips unknown keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An entity that goes through approval. IsApproved is null while pending, true once approved and
 * false once rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApproveDTO extends BaseEntityDTO {

	@SerializedName("IsApproved")
	private Boolean mIsApproved;
	/**
	 * Approver and approval time have no setters, so only JSON fills them; the time stays as the
	 * server's text.
	 */
	@SerializedName("ApprovedBy")
	private UserDTO mApprovedBy;
	@SerializedName("ApprovedAt")
	private String mApprovedAt;

	@JsonProperty("IsApproved")
	public Boolean getIsApproved() {
		return mIsApproved;
	}

	public void setIsApproved(Boolean isApproved) {
		this.mIsApproved = isApproved;
	}

	@JsonProperty("ApprovedBy")
	public UserDTO getApprovedBy() {
		return mApprovedBy;
	}

	@JsonProperty("ApprovedAt")
	public String getApprovedAt() {
		return mApprovedAt;
	}
}
