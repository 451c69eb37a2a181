/*
 * Describes one serial-numbered return: who returned it, which product, the serials, the reason
 * and an image, plus the server's status. Creating one uses the setters for customer or
 * distributor, product, first serial, reason and the main-stock choice. SerialTwo, Image and
 * Status have getters only, so they are read but never set here. ReturnToMainStock has a setter
 * but no getter, so it is only sent.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A product returned by its serial number, from a customer or a distributor. It is approved by
 * sending it back with IsApproved set and, when the reason asks for it, ReturnToMainStock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DalleVikDTO extends ApproveDTO {

	/**
	 * Customer and Distributor are separate fields. Only the one that returned the product needs
	 * setting, and Gson leaves the null one out.
	 */
	@SerializedName("Customer")
	private CustomerDTO customer;
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Product")
	private ProductDTO product;
	@SerializedName("SerialOne")
	private String serialOne;
	/**
	 * Only the server fills this; the client sets just SerialOne.
	 */
	@SerializedName("SerialTwo")
	private String serialTwo;
	/**
	 * A nested ReturnReasonDTO, written whole when the return is sent.
	 */
	@SerializedName("Reason")
	private ReturnReasonDTO reason;
	@SerializedName("Image")
	private String image;
	// The server's return status text, shown as sent.
	@SerializedName("Status")
	private String status;
	/**
	 * Boxed, so it stays null unless set, and then Gson omits the key.
	 */
	@SerializedName("ReturnToMainStock")
	private Boolean returnToMainStock;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return customer;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	@JsonProperty("SerialOne")
	public String getSerialOne() {
		return serialOne;
	}

	@JsonProperty("SerialTwo")
	public String getSerialTwo() {
		return serialTwo;
	}

	@JsonProperty("Reason")
	public ReturnReasonDTO getReason() {
		return reason;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	@JsonProperty("Status")
	public String getStatus() {
		return status;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public void setSerialOne(String serialOne) {
		this.serialOne = serialOne;
	}

	public void setReason(ReturnReasonDTO reason) {
		this.reason = reason;
	}

	public void setReturnToMainStock(Boolean returnToMainStock) {
		this.returnToMainStock = returnToMainStock;
	}
}
