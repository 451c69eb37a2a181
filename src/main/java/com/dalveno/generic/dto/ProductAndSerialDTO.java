/*
 * Pairs a product with a list of serial strings, mapped for both Gson and Jackson.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product together with serials of it, as serial look-ups return them and secondary orders carry
 * them (ProductList, FreeItemList). Serializable because orders travel in Intents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAndSerialDTO implements Serializable {

	@SerializedName("Product")
	private ProductDTO product;
	/**
	 * May be null or empty; nothing here stops duplicate serials or checks that they belong to the
	 * product.
	 */
	@SerializedName("SerialList")
	private List<String> serialList;

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return product;
	}

	@JsonProperty("SerialList")
	public List<String> getSerialList() {
		return serialList;
	}
}
