/*
 * Carries a sample request between app and server. A caller attaches the distributor, retailer or
 * project the request is for through the setters, along with the detail lines and a note; the
 * class itself does not check which of them is set. The requesting user has no setter and comes
 * only from parsed JSON. Jackson writes every value that is not null under its SerializedName key,
 * in the base key order first.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A request for product samples, made for a distributor, a retailer or a project (site).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class SampleRequisitionDTO extends BaseEntityDTO {

	// The requesting user, read from the reply only.
	@SerializedName("User")
	private UserDTO mUser;

	@SerializedName("Distributor")
	private DistributorDTO mDistributor;

	// The retailer is held as a CustomerDTO but sent under the Retailer key.
	@SerializedName("Retailer")
	private CustomerDTO mRetailer;

	// A whole ProjectDTO is nested, so sending a requisition also sends every project field that
	// is not null.
	@SerializedName("Project")
	private ProjectDTO mProject;

	// Null while pending, TRUE once approved and FALSE once rejected.
	@SerializedName("Approved")
	private Boolean mApproved;

	// The requested products and quantities.
	@SerializedName("DetailList")
	private List<SampleRequisitionDetailDTO> mDetailList;

	@SerializedName("Note")
	private String mNote;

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

	public void setProject(ProjectDTO project) {
		this.mProject = project;
	}

	public void setRetailer(CustomerDTO retailer) {
		this.mRetailer = retailer;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.mDistributor = distributor;
	}

	// Taking a Boolean lets a caller put the request back to pending with null, as well as approve
	// or reject it.
	public void setApproved(Boolean approved) {
		this.mApproved = approved;
	}

	@JsonProperty("DetailList")
	public List<SampleRequisitionDetailDTO> getDetailList() {
		return mDetailList;
	}

	// Keeps the caller's list and not a copy, so lines added afterwards are still sent.
	public void setDetailList(List<SampleRequisitionDetailDTO> detailList) {
		this.mDetailList = detailList;
	}

	@JsonProperty("Note")
	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		this.mNote = note;
	}
}
