package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Primary Order data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class PrimaryOrderDTO extends OrderBaseDTO {

	// The list is null until set, and NON_NULL then leaves it out of Jackson output, so readers
	// must handle a null list as well as an empty one. The setter keeps the caller's list itself,
	// so later changes to that list show here.
	@SerializedName("PrimaryOrderDetailList")
	private List<PrimaryOrderDetailDTO> mPrimaryOrderDetailList = null;

	@SerializedName("CreditOption")
	private CreditOptionDTO creditOption;

	// These getters have no @JsonProperty, so Jackson writes them as deliveryDate, transportCost
	// and so on, not under the capitalised Gson keys.
	@SerializedName("DeliveryDate")
	private String deliveryDate;

	@SerializedName("TransportCost")
	private Double transportCost;

	@SerializedName("TransportMode")
	private TransportModeDTO transportMode;

	// CanApprove and CanEdit are boxed and stay null when absent, so unboxing them without a null
	// check throws NullPointerException.
	@SerializedName("CanApprove")
	private Boolean canApprove;

	@SerializedName("CanEdit")
	private Boolean canEdit;
	
	/**
	 * @return the mPrimaryOrderDetailList
	 */
	@JsonProperty("PrimaryOrderDetailList")
	public List<PrimaryOrderDetailDTO> getPrimaryOrderDetailList() {
		return mPrimaryOrderDetailList;
	}

	/**
	 * @param primaryOrderDetailList the mPrimaryOrderDetailList to set
	 */
	public PrimaryOrderDTO setPrimaryOrderDetailList(List<PrimaryOrderDetailDTO> primaryOrderDetailList) {
		this.mPrimaryOrderDetailList = primaryOrderDetailList;
		return this;
	}

	/**
	 * @return the creditOption
	 */
	@JsonProperty("CreditOption")
	public CreditOptionDTO getCreditOption() {
		return creditOption;
	}

	/**
	 * @param creditOption the creditOption to set
	 */
	public PrimaryOrderDTO setCreditOption(CreditOptionDTO creditOption) {
		this.creditOption = creditOption;
		return this;
	}

	/**
	 * @return the deliveryDate
	 */
	public String getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @return the transportCost
	 */
	public Double getTransportCost() {
		return transportCost;
	}

	/**
	 * @param transportCost the transportCost to set
	 */
	public void setTransportCost(Double transportCost) {
		this.transportCost = transportCost;
	}

	/**
	 * @return the transportMode
	 */
	public TransportModeDTO getTransportMode() {
		return transportMode;
	}

	/**
	 * @param transportMode the transportMode to set
	 */
	public void setTransportMode(TransportModeDTO transportMode) {
		this.transportMode = transportMode;
	}

	/**
	 * @return the canApprove
	 */
	public Boolean getCanApprove() {
		return canApprove;
	}

	/**
	 * @param canApprove the canApprove to set
	 */
	public void setCanApprove(Boolean canApprove) {
		this.canApprove = canApprove;
	}

	/**
	 * @return the canEdit
	 */
	public Boolean getCanEdit() {
		return canEdit;
	}

	/**
	 * @param canEdit the canEdit to set
	 */
	public void setCanEdit(Boolean canEdit) {
		this.canEdit = canEdit;
	}

}
