/*
 * Describes one visit type for Gson and Jackson under the same keys; Name, MaxAllowedDistance and
 * FieldList can be set in the app, while the three For flags are read-only.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A kind of visit: whom it applies to (the For flags), how far from the visited place it may be
 * recorded (MaxAllowedDistance) and the fields a visit of this type fills in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitTypeDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;
	/**
	 * Nullable like VisitStatusDTO's flags: unboxing a missing one throws NullPointerException, so
	 * compare with Boolean.TRUE.equals to read null as false.
	 */
	@SerializedName("ForCustomer")
	private Boolean forCustomer;
	@SerializedName("ForDistributor")
	private Boolean forDistributor;
	@SerializedName("ForProject")
	private Boolean forProject;
	/**
	 * Null when the reply leaves it out; the class keeps the number as given, does no distance
	 * check and fixes no unit.
	 */
	@SerializedName("MaxAllowedDistance")
	private Double maxAllowedDistance;
	// The setter lets Jackson fill the list when a visit is read from an error body.
	@SerializedName("FieldList")
	private List<VisitTypeFieldDTO> fieldList;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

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

	@JsonProperty("MaxAllowedDistance")
	public Double getMaxAllowedDistance() {
		return maxAllowedDistance;
	}

	public void setMaxAllowedDistance(Double maxAllowedDistance) {
		this.maxAllowedDistance = maxAllowedDistance;
	}

	@JsonProperty("FieldList")
	public List<VisitTypeFieldDTO> getFieldList() {
		return fieldList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setFieldList(List<VisitTypeFieldDTO> fieldList) {
		this.fieldList = fieldList;
	}
}
