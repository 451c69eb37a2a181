/*
 * A read-only row of a distributor's transaction list, holding a date and description as server
 * strings and a signed amount beside the inherited entity fields.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a distributor's transaction list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorTransactionDTO extends BaseEntityDTO {

	@SerializedName("TransactionDate")
	private String transactionDate;
	@SerializedName("Description")
	private String description;
	// Owed by the distributor when positive (an invoice), paid when negative (a payment).
	@SerializedName("Amount")
	private Double amount;

	@JsonProperty("TransactionDate")
	public String getTransactionDate() {
		return transactionDate;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("Amount")
	public Double getAmount() {
		return amount;
	}
}
