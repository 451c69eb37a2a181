/*
 * Read-only holder for a return as the server describes it. There are no setters, so every value
 * comes from parsed JSON, and Jackson writes back only the keys that are not null. Product,
 * distributor and reason are nested objects, while status and image are plain texts.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * What customer and distributor returns share: the product and quantity returned, the
 * distributor, the reason, a status text and an optional picture. IsApproved is null while the
 * return is pending.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class ReturnDTO extends ApproveDTO {

	// A reference text kept apart from the numeric id of the base entity.
	@SerializedName("RefId")
	private String mRefId;

	@SerializedName("Distributor")
	private DistributorDTO mDistributor;

	@SerializedName("Product")
	private ProductDTO mProduct;

	// A Double, so a fractional quantity such as 2.5 passes through unchanged; null if it is not
	// sent.
	@SerializedName("Quantity")
	private Double mQuantity;

	// A nested reason object whose AskForStock flag decides whether approving a customer return
	// asks where the stock goes.
	@SerializedName("Reason")
	private ReturnReasonDTO mReason;

	@SerializedName("Status")
	private String mStatus;

	// Optional, so null means no picture was sent.
	@SerializedName("Image")
	private String mImage;

	@JsonProperty("RefId")
	public String getRefId() {
		return mRefId;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	@JsonProperty("Reason")
	public ReturnReasonDTO getReason() {
		return mReason;
	}

	@JsonProperty("Status")
	public String getStatus() {
		return mStatus;
	}

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}
}
