/*
 * Adds one key, the customer return, to the base order line. Jackson ignores unknown keys when
 * reading this type and leaves out null keys when writing it. It writes the listed entity keys
 * first, in the given order, and any other keys after them.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a secondary (customer) order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class SecondaryOrderDetailDTO extends OrderDetailsBaseDTO {

	// Set on a return order line to link it to the return it replaces.
	@SerializedName("CustomerReturn")
	private CustomerReturnDTO mCustomerReturn;

	// The return is kept as passed, not copied, so later changes to that object show in this line.
	public void setCustomerReturn(CustomerReturnDTO customerReturn) {
		this.mCustomerReturn = customerReturn;
	}
}
