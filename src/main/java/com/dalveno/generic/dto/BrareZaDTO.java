/*
 * Project demand entity carried to and from the server, mapped by Gson on the fields and by
 * Jackson on the getters. The getters and setters hand over the list objects themselves, so
 * changing a list returned by getDetailList or getImageList changes this demand. A list left out
 * of the JSON stays null rather than empty.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A project demand: the products a project is expected to need by a date, with its documents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrareZaDTO extends BaseEntityDTO {

	@SerializedName("Project")
	private ProjectDTO mProject;
	/**
	 * The expected date is kept as text, in whatever format the server sends.
	 */
	@SerializedName("ExpectedDate")
	private String mExpectedDate;
	@SerializedName("DetailList")
	private List<BrareZaDetailDTO> mDetailList;
	@SerializedName("ImageList")
	private List<BrareZaImageDTO> mImageList;

	@JsonProperty("Project")
	public ProjectDTO getProject() {
		return mProject;
	}

	public void setProject(ProjectDTO project) {
		this.mProject = project;
	}

	@JsonProperty("ExpectedDate")
	public String getExpectedDate() {
		return mExpectedDate;
	}

	public void setExpectedDate(String expectedDate) {
		this.mExpectedDate = expectedDate;
	}

	@JsonProperty("DetailList")
	public List<BrareZaDetailDTO> getDetailList() {
		return mDetailList;
	}

	public void setDetailList(List<BrareZaDetailDTO> detailList) {
		this.mDetailList = detailList;
	}

	@JsonProperty("ImageList")
	public List<BrareZaImageDTO> getImageList() {
		return mImageList;
	}

	public void setImageList(List<BrareZaImageDTO> imageList) {
		this.mImageList = imageList;
	}
}
