/*
 * Adds forwarding state to ApproveDTO for subclasses to inherit: a three-state Boolean flag, who
 * forwarded and when. Only the flag has a setter, so deserialization alone fills forwardedBy and
 * forwardedAt.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An entity that a lower rank forwards to a higher one before it is approved. Forwarded is null
 * until it is forwarded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardDTO extends ApproveDTO {

	/**
	 * Null, true and false are three different states, so test with
	 * Boolean.TRUE.equals(getForwarded()) rather than unboxing.
	 */
	@SerializedName("Forwarded")
	private Boolean mForwarded;
	@SerializedName("ForwardedBy")
	private UserDTO mForwardedBy;
	@SerializedName("ForwardedAt")
	private String mForwardedAt;

	@JsonProperty("Forwarded")
	public Boolean getForwarded() {
		return mForwarded;
	}

	public void setForwarded(Boolean forwarded) {
		this.mForwarded = forwarded;
	}

	@JsonProperty("ForwardedBy")
	public UserDTO getForwardedBy() {
		return mForwardedBy;
	}

	@JsonProperty("ForwardedAt")
	public String getForwardedAt() {
		return mForwardedAt;
	}
}
