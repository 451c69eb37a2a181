/*
 * Wraps one customer of a tour plan day, adding only the Customer key to the entity keys of
 * BaseEntityDTO. The customer has a getter and no setter, so this class can only read it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A customer planned for one tour plan day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailCustomerDTO extends BaseEntityDTO {

	@SerializedName("Customer")
	private CustomerDTO customer;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return customer;
	}
}
