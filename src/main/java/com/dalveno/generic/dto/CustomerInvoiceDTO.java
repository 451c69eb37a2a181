/*
 * Adds invoice-only data to everything SecondaryOrderDTO holds: the invoiced lines, the age and
 * the amount paid so far. All three are read-only here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An invoice to a customer, made out against a secondary order. Age is the number of days since
 * it was invoiced.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceDTO extends SecondaryOrderDTO {

	@SerializedName("CustomerInvoiceDetailList")
	private List<CustomerInvoiceDetailsDTO> mCustomerInvoiceDetailList;
	/**
	 * For example, an invoice made out five days ago comes with Age 5. It is boxed, so it is null
	 * when not sent.
	 */
	@SerializedName("Age")
	private Integer mAge;
	/**
	 * Boxed, so a missing amount is null and stays distinct from 0.0 paid.
	 */
	@SerializedName("PaidAmount")
	private Double mPaidAmount;

	@JsonProperty("CustomerInvoiceDetailList")
	public List<CustomerInvoiceDetailsDTO> getCustomerInvoiceDetailList() {
		return mCustomerInvoiceDetailList;
	}

	@JsonProperty("Age")
	public Integer getAge() {
		return mAge;
	}

	@JsonProperty("PaidAmount")
	public Double getPaidAmount() {
		return mPaidAmount;
	}
}
