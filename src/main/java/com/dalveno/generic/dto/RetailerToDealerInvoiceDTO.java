/*
 * Adds an age, a paid amount and typed invoice lines to the retailer order fields of
 * RetailerToGalriMexDTO. The class has no setters, so these three values come only from parsed
 * JSON, and Jackson writes them under the same keys when they are not null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An invoice a dealer issues to a retailer for a retailer order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class RetailerToDealerInvoiceDTO extends RetailerToGalriMexDTO {

	// A boxed Integer taken as the server sends it; it is not computed here and may be null.
	@SerializedName("Age")
	private Integer mAge;

	// Null when not sent, so arithmetic on it needs a null check first, or unboxing throws.
	@SerializedName("PaidAmount")
	private Double mPaidAmount;

	@SerializedName("RetailerToDealerInvoiceDetailList")
	private List<RetailerToDealerInvoiceDetailsDTO> mRetailerToDealerInvoiceDetailList;

	@JsonProperty("Age")
	public Integer getAge() {
		return mAge;
	}

	@JsonProperty("PaidAmount")
	public Double getPaidAmount() {
		return mPaidAmount;
	}

	// Each line can be used wherever an OrderDetailsBaseDTO is expected, though the list itself is
	// not a List<OrderDetailsBaseDTO> in Java's type rules.
	@JsonProperty("RetailerToDealerInvoiceDetailList")
	public List<RetailerToDealerInvoiceDetailsDTO> getRetailerToDealerInvoiceDetailList() {
		return mRetailerToDealerInvoiceDetailList;
	}
}
