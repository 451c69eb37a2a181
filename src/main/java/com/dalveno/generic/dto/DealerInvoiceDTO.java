/*
 * Builds on GalriMexDTO, the type the invoice shares with the dealer order, and adds age, paid
 * amount and the invoice lines. To add an invoice the client sets the lines and the Order. Reading
 * one fills in the age, the paid amount and the lines.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An invoice raised against a dealer order. Its dealer, amounts and status are those of the order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealerInvoiceDTO extends GalriMexDTO {

	// Age is in days, null when the server leaves it out.
	@SerializedName("Age")
	private Integer age;
	/**
	 * Boxed, so null when not sent, which stays distinct from 0.0 paid.
	 */
	@SerializedName("PaidAmount")
	private Double paidAmount;
	@SerializedName("DealerInvoiceDetailList")
	private List<DealerInvoiceDetailsDTO> dealerInvoiceDetailList;
	// The dealer order the invoice is raised against; only sent when an invoice is added.
	@SerializedName("Order")
	private GalriMexDTO order;

	@JsonProperty("Age")
	public Integer getAge() {
		return age;
	}

	@JsonProperty("PaidAmount")
	public Double getPaidAmount() {
		return paidAmount;
	}

	@JsonProperty("DealerInvoiceDetailList")
	public List<DealerInvoiceDetailsDTO> getDealerInvoiceDetailList() {
		return dealerInvoiceDetailList;
	}

	/**
	 * Stores the given list itself, so later changes to that list show up in what is sent.
	 */
	public void setDealerInvoiceDetailList(List<DealerInvoiceDetailsDTO> dealerInvoiceDetailList) {
		this.dealerInvoiceDetailList = dealerInvoiceDetailList;
	}

	/**
	 * A GalriMexDTO nested inside a GalriMexDTO: the outer object is the invoice, the inner one
	 * the order.
	 */
	public void setOrder(GalriMexDTO order) {
		this.order = order;
	}
}
