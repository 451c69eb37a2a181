/*
 * Carries a challan between app and server. Gson maps the private fields to their SerializedName
 * keys, and the detail list is stored under a shorter field name than its key. The order and
 * invoice ids have only setters, so they go out with the request, while Status has only a getter
 * and is read from the reply. The line list is read through its getter and edited in place before
 * the challan is sent back.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery challan from a dealer to a retailer. It is sent and received whole; the app reads
 * only its lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class RetailerToDealerDeliveryChallanDTO extends BaseEntityDTO {

	// Plain text with no setter, so no app code here ever fills it.
	@SerializedName("Status")
	private String status;
	// The order delivered against and, when delivering from invoices, their ids; only sent.
	@SerializedName("Order")
	private OrderBaseDTO order;
	@SerializedName("InvoiceIdList")
	private List<Long> invoiceIdList;
	// The lines to deliver: the advice fills them in and the add sends them back.
	@SerializedName("RetailerToDealerDeliveryChallanDetailList")
	private List<OrderDetailsBaseDTO> detailList;

	public String getStatus() {
		return status;
	}

	// Stores the order by reference; a null order is left out of the request, since Gson leaves
	// null fields out.
	public void setOrder(OrderBaseDTO order) {
		this.order = order;
	}

	// Keeps the caller's list and not a copy, so ids added to it afterwards are still sent.
	public void setInvoiceIdList(List<Long> invoiceIdList) {
		this.invoiceIdList = invoiceIdList;
	}

	// Returns the stored list itself, which may be null, so editing its lines before the add
	// changes what is sent back.
	public List<OrderDetailsBaseDTO> getRetailerToDealerDeliveryChallanDetailList() {
		return detailList;
	}
}
