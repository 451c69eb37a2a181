/*
 * Wraps one visit image URL, which has a getter only, so the app reads it from replies and never
 * sets it here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An image taken on a visit; Image is its URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitImageDTO extends BaseEntityDTO {

	@SerializedName("Image")
	private String image;

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}
}
