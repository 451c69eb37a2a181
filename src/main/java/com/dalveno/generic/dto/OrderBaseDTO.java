/*
 * Gathers the keys every kind of order shares. Gson maps the fields, and Jackson works through the
 * annotated getters. Only the distributor, the order type and the remarks have setters; everything
 * else is read as the server sent it. Numbers and flags are boxed, so an omitted key stays null
 * rather than 0 or false. The two offer lists hold the same type and differ only by key.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What every order carries, whatever its kind (primary, secondary, dealer, retailer to dealer) and
 * the invoices built on them: the distributor and market, the totals and the offers applied.
 * Subclasses inherit these keys and must not declare them again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderBaseDTO extends ForwardDTO {

	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Market")
	private MarketDTO market;
	// ORDER or RETURN_ORDER (OrderType); the app only sets it.
	@SerializedName("OrderType")
	private String orderType;
	@SerializedName("Status")
	private String status;
	@SerializedName("PaymentTypeDisplayName")
	private String paymentTypeDisplayName;
	@SerializedName("Remarks")
	private String remarks;
	// Null until the server has judged the order; true once it is fully delivered.
	@SerializedName("IsComplete")
	private Boolean isComplete;
	/**
	 * Boxed count; null means the server sent none, which is not the same as 0.
	 */
	@SerializedName("InvoiceCount")
	private Integer invoiceCount;
	/**
	 * AdditionalDiscount and TotalAdditionalDiscount arrive as separate values; nothing here
	 * derives one from the other.
	 */
	@SerializedName("AdditionalDiscount")
	private Double additionalDiscount;
	@SerializedName("TotalAdditionalDiscount")
	private Double totalAdditionalDiscount;
	/**
	 * Stored as sent, sign included; no total is recomputed from it here.
	 */
	@SerializedName("Adjustment")
	private Double adjustment;
	@SerializedName("AveragePricePerVolume")
	private Double averagePricePerVolume;
	@SerializedName("TotalAmount")
	private Double totalAmount;
	@SerializedName("OrderOfferList")
	private List<OrderOfferDTO> orderOfferList;
	@SerializedName("ItemOfferList")
	private List<OrderOfferDTO> itemOfferList;

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	/**
	 * Stores the reference it is given without copying it, so later changes to the passed object
	 * show here too.
	 */
	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	/**
	 * There is no getter, so the value can only be sent by a serializer that reads fields, as Gson
	 * does.
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@JsonProperty("Status")
	public String getStatus() {
		return status;
	}

	@JsonProperty("PaymentTypeDisplayName")
	public String getPaymentTypeDisplayName() {
		return paymentTypeDisplayName;
	}

	@JsonProperty("Remarks")
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Overwrites any remarks the server sent; passing null clears them.
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@JsonProperty("IsComplete")
	public Boolean getIsComplete() {
		return isComplete;
	}

	@JsonProperty("InvoiceCount")
	public Integer getInvoiceCount() {
		return invoiceCount;
	}

	@JsonProperty("AdditionalDiscount")
	public Double getAdditionalDiscount() {
		return additionalDiscount;
	}

	@JsonProperty("TotalAdditionalDiscount")
	public Double getTotalAdditionalDiscount() {
		return totalAdditionalDiscount;
	}

	@JsonProperty("Adjustment")
	public Double getAdjustment() {
		return adjustment;
	}

	@JsonProperty("AveragePricePerVolume")
	public Double getAveragePricePerVolume() {
		return averagePricePerVolume;
	}

	@JsonProperty("TotalAmount")
	public Double getTotalAmount() {
		return totalAmount;
	}

	@JsonProperty("OrderOfferList")
	public List<OrderOfferDTO> getOrderOfferList() {
		return orderOfferList;
	}

	@JsonProperty("ItemOfferList")
	public List<OrderOfferDTO> getItemOfferList() {
		return itemOfferList;
	}
}
