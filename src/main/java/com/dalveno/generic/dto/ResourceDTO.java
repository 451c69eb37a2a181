/*
 * Carries a resource name text and a subscription flag. Both are set only by parsing, either from
 * a server reply or from the stored user JSON, because the class has no setters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A permission (resource) of a role module: ResourceEnum names it and IsSubscribed tells whether
 * the organisation has it.
 *
 * It is part of the user kept in preferences as Jackson JSON, so the fields also carry
 * @JsonProperty: Jackson reads the keys back through them, as there are no setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ResourceDTO extends BaseEntityDTO {

	@SerializedName("ResourceEnum")
	@JsonProperty("ResourceEnum")
	private String mResourceEnum;

	// Boxed, so a stored user written before this key existed reads back with null here rather
	// than false.
	@SerializedName("IsSubscribed")
	@JsonProperty("IsSubscribed")
	private Boolean mIsSubscribed;

	@JsonProperty("ResourceEnum")
	public String getResourceEnum() {
		return mResourceEnum;
	}

	// Returns the raw Boolean. Boolean.TRUE.equals(getIsSubscribed()) is needed to treat null as
	// not subscribed, since unboxing null throws.
	@JsonProperty("IsSubscribed")
	public Boolean getIsSubscribed() {
		return mIsSubscribed;
	}
}
