/*
 * Carries one notice as the server sends it; each attached file is a NoticeFileDTO entry that
 * holds its own path.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A notice on the organisation's notice board: its title, an optional picture (a URL) and the
 * files attached to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeBoardDTO extends BaseEntityDTO {

	@SerializedName("Title")
	private String title;
	/**
	 * Kept as plain text with no check that it is a URL, and null when the key is absent.
	 */
	@SerializedName("Image")
	private String image;
	/**
	 * Null rather than an empty list when the key is absent.
	 */
	@SerializedName("FileList")
	private List<NoticeFileDTO> fileList;

	@JsonProperty("Title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	@JsonProperty("FileList")
	public List<NoticeFileDTO> getFileList() {
		return fileList;
	}
}
