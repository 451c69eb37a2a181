/*
 * Wraps the list of serial strings the server advises for one product.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's serial advice for a product to deliver or return: the serials that may go.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDeliveryAdviceDTO {

	@SerializedName("SerialList")
	private List<String> serialList;

	/**
	 * Returns the list Gson filled from SerialList, or null if the key was absent.
	 */
	public List<String> getSerialList() {
		return serialList;
	}
}
