/*
 * Adds the returning customer and the stock decision to ReturnDTO. The customer is read from the
 * server, and the decision is only written.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Products a customer returns. On approval AddToMainStock says whether they go back to the main
 * stock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerReturnDTO extends ReturnDTO {

	@SerializedName("Customer")
	private CustomerDTO mCustomer;
	/**
	 * Boxed, so null means no decision was set and Gson leaves the key out. It has no getter.
	 */
	@SerializedName("AddToMainStock")
	private Boolean mAddToMainStock;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return mCustomer;
	}

	public void setAddToMainStock(Boolean addToMainStock) {
		this.mAddToMainStock = addToMainStock;
	}
}
