/*
 * Links a visit to one field of its visit type by holding that field, the value given to it and an
 * optional description, all under the same keys for Gson and Jackson.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The value a visit gives to one field of its visit type. For file and image fields Value is the
 * uploaded file's id (a local path or caption until it is uploaded). Instances are used as map
 * keys by identity, so they keep Object's equals and hashCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitFieldDTO extends BaseEntityDTO {

	@SerializedName("Field")
	private VisitTypeFieldDTO field;
	@SerializedName("Value")
	private String value;
	@SerializedName("FieldDescription")
	private String fieldDescription;

	@JsonProperty("Field")
	public VisitTypeFieldDTO getField() {
		return field;
	}

	/**
	 * Changing the field leaves Value as it was, so a value set for one DataType may now sit under
	 * a field of another.
	 */
	public void setField(VisitTypeFieldDTO field) {
		this.field = field;
	}

	@JsonProperty("Value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@JsonProperty("FieldDescription")
	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}
}
