/*
 * Base of the entity DTOs: the shared server keys, mapped by Gson through @SerializedName fields
 * and by Jackson through @JsonProperty getters, with unknown keys ignored. It is Serializable, so
 * every non-transient field, UserDTO included, must be serializable too, or writing the object
 * fails with NotSerializableException.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The keys every stored entity carries: its id, whether it is active or deleted, and who created
 * it when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDTO implements Serializable {

	@SerializedName("Id")
	private Long mId;
	@SerializedName("Active")
	private Boolean mActive;
	@SerializedName("Deleted")
	private Boolean mDeleted;
	/**
	 * CreatedAt, CreatedBy and LastTimestamp have no setters; only deserialization or the copy
	 * constructor sets them.
	 */
	@SerializedName("CreatedAt")
	private String mCreatedAt;
	@SerializedName("CreatedBy")
	private UserDTO mCreatedBy;
	@SerializedName("LastTimestamp")
	private Long mLastTimestamp;

	public BaseDTO() {
	}

	/** Copies the entity keys of other; the creator is shared, not cloned. */
	public BaseDTO(BaseDTO other) {
		// A null other throws NullPointerException here.
		this.mId = other.mId;
		this.mActive = other.mActive;
		this.mDeleted = other.mDeleted;
		this.mCreatedAt = other.mCreatedAt;
		this.mCreatedBy = other.mCreatedBy;
		this.mLastTimestamp = other.mLastTimestamp;
	}

	@JsonProperty("Id")
	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		this.mId = id;
	}

	@JsonProperty("Active")
	public Boolean getActive() {
		return mActive;
	}

	public void setActive(Boolean active) {
		this.mActive = active;
	}

	@JsonProperty("Deleted")
	public Boolean getDeleted() {
		return mDeleted;
	}

	public void setDeleted(Boolean deleted) {
		this.mDeleted = deleted;
	}

	@JsonProperty("CreatedAt")
	public String getCreatedAt() {
		return mCreatedAt;
	}

	@JsonProperty("CreatedBy")
	public UserDTO getCreatedBy() {
		return mCreatedBy;
	}

	@JsonProperty("LastTimestamp")
	public Long getLastTimestamp() {
		return mLastTimestamp;
	}
}
