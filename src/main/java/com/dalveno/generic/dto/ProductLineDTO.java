/*
 * Maps one product line's name; Jackson omits nulls and writes the listed common keys first.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * A product line, known by id and name.
 *
 * The user kept in preferences carries its product lines as Jackson JSON, so the field also
 * carries @JsonProperty: Jackson reads Name back through it, as there is no setter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ProductLineDTO extends BaseEntityDTO {

	// Jackson links a private field to a getter only when their names match, and mName does not
	// match getName, so this annotation is what ties the field to Name when reading; Gson relies
	// on SerializedName instead.
	@SerializedName("Name")
	@JsonProperty("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}
}
