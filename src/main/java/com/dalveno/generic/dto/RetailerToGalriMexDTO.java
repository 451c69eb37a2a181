/*
 * Extends OrderBaseDTO with the customer who orders, the dealer who supplies, an item count and
 * the order lines. RetailerToDealerInvoiceDTO extends this class, so an invoice also carries these
 * keys. Customer, dealer and lines have setters for building a request, while ItemCount is read
 * only from the reply.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order a retailer (customer) places with a dealer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class RetailerToGalriMexDTO extends OrderBaseDTO {

	// A nested CustomerDTO, sent whole rather than as an id.
	@SerializedName("Customer")
	private CustomerDTO mCustomer;

	@SerializedName("Dealer")
	private DealerDTO mDealer;

	// There is no setter, and it is not derived from the line list; it holds whatever the server
	// sent.
	@SerializedName("ItemCount")
	private Integer mItemCount;

	// The lines have no class of their own and are read as plain order lines.
	@SerializedName("RetailerToGalriMexDetailList")
	private List<OrderDetailsBaseDTO> mRetailerToGalriMexDetailList;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return mCustomer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.mCustomer = customer;
	}

	@JsonProperty("Dealer")
	public DealerDTO getDealer() {
		return mDealer;
	}

	public void setDealer(DealerDTO dealer) {
		this.mDealer = dealer;
	}

	@JsonProperty("ItemCount")
	public Integer getItemCount() {
		return mItemCount;
	}

	@JsonProperty("RetailerToGalriMexDetailList")
	public List<OrderDetailsBaseDTO> getRetailerToGalriMexDetailList() {
		return mRetailerToGalriMexDetailList;
	}

	// Stores the given list by reference, and any subclass of OrderDetailsBaseDTO can go into it.
	public void setRetailerToGalriMexDetailList(List<OrderDetailsBaseDTO> retailerToGalriMexDetailList) {
		this.mRetailerToGalriMexDetailList = retailerToGalriMexDetailList;
	}
}
