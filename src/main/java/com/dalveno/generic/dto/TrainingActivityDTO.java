/*
 * Carries the Title and Description keys of one training activity on top of the entity keys of
 * BaseEntityDTO. Both have getters and no setters, so this class can only read them from server
 * data.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One activity of a training (training_activity_list_item): its title and what it is about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingActivityDTO extends BaseEntityDTO {

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("Description")
	private String mDescription;

	@JsonProperty("Title")
	public String getTitle() {
		return mTitle;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return mDescription;
	}
}
