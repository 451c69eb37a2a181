/*
 * Describes one field of a visit type for Gson and Jackson under the same keys; Name and DataType
 * can be set, while Required and Sequence are read-only.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A field of a visit type: its name, its DataType (a FieldType name such as FILE, IMAGE or
 * CAMERA), whether it is required and its place in the form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitTypeFieldDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;
	@SerializedName("DataType")
	private String dataType;
	/**
	 * Null when the reply leaves it out, so it must not be unboxed directly.
	 */
	@SerializedName("Required")
	private Boolean required;
	/**
	 * Integer, so a missing Sequence is null; ordering fields by unboxing, as in a.getSequence() -
	 * b.getSequence(), throws NullPointerException for it.
	 */
	@SerializedName("Sequence")
	private Integer sequence;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("DataType")
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@JsonProperty("Required")
	public Boolean getRequired() {
		return required;
	}

	@JsonProperty("Sequence")
	public Integer getSequence() {
		return sequence;
	}
}
