/*
 * Read-only organisation entry whose name comes only from JSON, as it has no setter.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An organisation an expense claim can be billed to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingOrganizationDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}
}
