/*
 * Holds a document type as the server sends it, adding only a name to what BaseEntityDTO holds.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of document a project demand carries an image of. Kept locally by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrareZaDocumentTypeDTO extends BaseEntityDTO {

	/**
	 * Without SerializedName, Gson would use the field name mName as the key. The getter's
	 * JsonProperty gives Jackson the same Name key.
	 */
	@SerializedName("Name")
	private String mName;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}
}
