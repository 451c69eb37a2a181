/*
 * Adds to an order line an optional link to a distributor return, on top of the keys of
 * OrderDetailsBaseDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * A line of a primary order. A replacement order for a distributor return links its line to that
 * return.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailDTO extends OrderDetailsBaseDTO {

	@SerializedName("DistributorReturn")
	private DistributorReturnDTO distributorReturn;

	/**
	 * There is no getter, so only a serializer that reads fields, such as Gson, sends this link.
	 */
	public void setDistributorReturn(DistributorReturnDTO distributorReturn) {
		this.distributorReturn = distributorReturn;
	}
}
