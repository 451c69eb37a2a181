/*
 * Carries one distributor invoice on top of the inherited order fields, adding when it was
 * invoiced, its age, the amount paid, its product lines and the order it belongs to. Gson names
 * each field through @SerializedName and Jackson names each getter through @JsonProperty, so
 * renaming a key means changing both annotations.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An invoice raised against a distributor (primary) order. Its distributor, amounts and status
 * are those of the order; InvoicedAt is when it was invoiced.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceDTO extends PrimaryOrderDTO {

	@SerializedName("InvoicedAt")
	private String invoicedAt;
	// Age is in days, null when the server leaves it out.
	@SerializedName("Age")
	private Integer age;
	/**
	 * Boxed, so it is null when the key is absent, and unboxing that null into a double throws
	 * NullPointerException.
	 */
	@SerializedName("PaidAmount")
	private Double paidAmount;
	@SerializedName("InvoiceDetailList")
	private List<DistributorInvoiceDetailDTO> invoiceDetailList;
	// The order the invoice is raised against; only sent when an invoice is added.
	@SerializedName("Order")
	private PrimaryOrderDTO order;

	@JsonProperty("InvoicedAt")
	public String getInvoicedAt() {
		return invoicedAt;
	}

	@JsonProperty("Age")
	public Integer getAge() {
		return age;
	}

	@JsonProperty("PaidAmount")
	public Double getPaidAmount() {
		return paidAmount;
	}

	@JsonProperty("InvoiceDetailList")
	public List<DistributorInvoiceDetailDTO> getInvoiceDetailList() {
		return invoiceDetailList;
	}

	public void setInvoiceDetailList(List<DistributorInvoiceDetailDTO> invoiceDetailList) {
		this.invoiceDetailList = invoiceDetailList;
	}

	public void setOrder(PrimaryOrderDTO order) {
		this.order = order;
	}
}
