/*
 * Maps one attachment's Path key for both Gson and Jackson, adding it to what BaseEntityDTO
 * provides.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a notice; Path is its URL, which the app downloads and opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeFileDTO extends BaseEntityDTO {

	/**
	 * Stored as received; no URL parsing happens here.
	 */
	@SerializedName("Path")
	private String path;

	@JsonProperty("Path")
	public String getPath() {
		return path;
	}
}
