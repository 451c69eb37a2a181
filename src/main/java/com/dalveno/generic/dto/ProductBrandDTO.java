package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Data transfer object for a product brand
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp", })
public class ProductBrandDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName = null;

	@SerializedName("Organization")
	private OrganizationDTO mOrganization;

	// Jackson and Gson create instances through this constructor. Name starts null and stays out
	// of Jackson output until set.
	public ProductBrandDTO() {
	}

	/**
	 * @return the name
	 */
	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	/**
	 * @return the organization
	 */
	@JsonProperty("Organization")
	public OrganizationDTO getOrganization() {
		return mOrganization;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public ProductBrandDTO setName(String name) {
		// Setters return this so a brand can be built with chained calls.
		this.mName = name;
		return this;
	}

	/**
	 * @param organization
	 *            the organization to set
	 */
	public ProductBrandDTO setOrganization(OrganizationDTO organization) {
		this.mOrganization = organization;
		return this;
	}
}
