/*
 * Works in two steps. An advice comes back with detailList filled, and the add sends the same
 * object back with the order or invoice ids set. Status is only read from the server, while the
 * order and invoice ids are only written.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery challan for goods delivered to a customer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryChallanDTO extends BaseEntityDTO {

	/**
	 * Read-only text from the server; no setter exists.
	 */
	@SerializedName("Status")
	private String status;
	// The order delivered against and, when delivering from invoices, their ids; only sent.
	@SerializedName("Order")
	private OrderBaseDTO order;
	@SerializedName("InvoiceIdList")
	private List<Long> invoiceIdList;
	// The lines to deliver: the advice fills them in and the add sends them back.
	@SerializedName("CustomerDeliveryChallanDetailList")
	private List<OrderDetailsBaseDTO> detailList;

	public String getStatus() {
		return status;
	}

	public void setOrder(OrderBaseDTO order) {
		this.order = order;
	}

	public void setInvoiceIdList(List<Long> invoiceIdList) {
		this.invoiceIdList = invoiceIdList;
	}

	/**
	 * The getter is named after the JSON key, not after the field detailList.
	 */
	public List<OrderDetailsBaseDTO> getCustomerDeliveryChallanDetailList() {
		return detailList;
	}
}
