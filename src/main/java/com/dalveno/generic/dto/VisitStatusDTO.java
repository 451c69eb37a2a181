/*
 * Describes one visit status, its name and three flags, read and written by Gson and Jackson under
 * the same keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An outcome a visit can be given. The For flags say whether it applies to visits of
 * customers, distributors or projects; they are null when the server leaves them out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitStatusDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;
	/**
	 * Boolean, not boolean: writing if (status.getForCustomer()) unboxes and throws
	 * NullPointerException on a null flag, while Boolean.TRUE.equals(...) treats it as false.
	 */
	@SerializedName("ForCustomer")
	private Boolean forCustomer;
	@SerializedName("ForDistributor")
	private Boolean forDistributor;
	@SerializedName("ForProject")
	private Boolean forProject;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	/**
	 * Only the name can be changed; the flags have getters only.
	 */
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("ForCustomer")
	public Boolean getForCustomer() {
		return forCustomer;
	}

	@JsonProperty("ForDistributor")
	public Boolean getForDistributor() {
		return forDistributor;
	}

	@JsonProperty("ForProject")
	public Boolean getForProject() {
		return forProject;
	}
}
