/*
 * Pairs an image with the type of document it shows, as one JSON object with the keys DocumentType
 * and Image. The id comes from BaseEntityDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * An image attached to a project demand. Image is the URL when read and the id of the uploaded
 * file when sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrareZaImageDTO extends BaseEntityDTO {

	/**
	 * The nested type is written whole by Gson, so its id and Name travel with the image.
	 */
	@SerializedName("DocumentType")
	private BrareZaDocumentTypeDTO mDocumentType;
	/**
	 * One field with two meanings, so what it holds depends on whether the object was received or
	 * is being sent.
	 */
	@SerializedName("Image")
	private String mImage;

	@JsonProperty("DocumentType")
	public BrareZaDocumentTypeDTO getDocumentType() {
		return mDocumentType;
	}

	public void setDocumentType(BrareZaDocumentTypeDTO documentType) {
		this.mDocumentType = documentType;
	}

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}
}
