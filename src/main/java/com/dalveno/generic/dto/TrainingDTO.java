/*
 * Holds one training on top of the entity keys of BaseEntityDTO. Every key has a getter and none
 * has a setter, so this class can only read them. Seen is a Boolean that is null when the key is
 * absent, so a caller must check it before unboxing. The activity list is returned as stored and
 * is null if the key is missing.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A training assigned to the user: the list shows its title and whether it was seen, the details
 * its date, description and activities.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingDTO extends BaseEntityDTO {

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("Seen")
	private Boolean mSeen;

	// The training's day, as an API date.
	@SerializedName("Date")
	private String mDate;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("ActivityList")
	private List<TrainingActivityDTO> mActivityList;

	@JsonProperty("Title")
	public String getTitle() {
		return mTitle;
	}

	@JsonProperty("Seen")
	public Boolean getSeen() {
		return mSeen;
	}

	@JsonProperty("Date")
	public String getDate() {
		return mDate;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return mDescription;
	}

	@JsonProperty("ActivityList")
	public List<TrainingActivityDTO> getActivityList() {
		return mActivityList;
	}
}
