package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A request for product samples, made for a distributor, a retailer or a project (site).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class SampleRequisitionDTO extends BaseEntityDTO {

	@SerializedName("User")
	private UserDTO mUser;

	@SerializedName("Distributor")
	private DistributorDTO mDistributor;

	@SerializedName("Retailer")
	private CustomerDTO mRetailer;

	@SerializedName("Project")
	private ProjectDTO mProject;

	// Null while pending, TRUE once approved and FALSE once rejected.
	@SerializedName("Approved")
	private Boolean mApproved;

	@JsonProperty("User")
	public UserDTO getUser() {
		return mUser;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	@JsonProperty("Retailer")
	public CustomerDTO getRetailer() {
		return mRetailer;
	}

	@JsonProperty("Project")
	public ProjectDTO getProject() {
		return mProject;
	}

	@JsonProperty("Approved")
	public Boolean getApproved() {
		return mApproved;
	}
}
