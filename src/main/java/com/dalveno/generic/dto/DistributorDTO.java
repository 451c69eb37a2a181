/*
 * A distributor record read from the server. Only the name can be set, which is how the total-row
 * instance gets its label. Code, address, mobile, image and type are read-only.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A distributor. Summary lists also use a bare instance whose name is the label of the total row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorDTO extends ApproveDTO {

	@SerializedName("Name")
	private String name;
	@SerializedName("Code")
	private String code;
	@SerializedName("Address")
	private String address;
	@SerializedName("Mobile")
	private String mobile;
	/**
	 * Text exactly as the server sends it; nothing here sets or decodes it.
	 */
	@SerializedName("Image")
	private String image;
	/**
	 * A nested type object, null when the server leaves it out, as on the total-row instance.
	 */
	@SerializedName("DistributorType")
	private DistributorTypeDTO distributorType;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("Code")
	public String getCode() {
		return code;
	}

	@JsonProperty("Address")
	public String getAddress() {
		return address;
	}

	@JsonProperty("Mobile")
	public String getMobile() {
		return mobile;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	@JsonProperty("DistributorType")
	public DistributorTypeDTO getDistributorType() {
		return distributorType;
	}
}
