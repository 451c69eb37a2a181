/*
 * Carries one secondary order between JSON and Java, adding a customer, detail lines, an item
 * count and lists of products, free items and serials to what OrderBaseDTO holds. Gson maps the
 * fields by their SerializedName keys, while Jackson goes through the getters and setters, so a
 * renamed key must change in both places.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * On read, unknown keys are skipped instead of failing. On write, null fields are left out, and
 * the listed names come before all others.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp" })
public class SecondaryOrderDTO extends OrderBaseDTO {
	@SerializedName("Customer")
	private CustomerDTO mCustomer = null;
	@SerializedName("SecondaryOrderDetailList")
	private List<SecondaryOrderDetailDTO> mSecondaryOrderDetailList = null;
	@SerializedName("ItemCount")
	private Integer itemCount;
	@SerializedName("ProductList")
	private List<ProductAndSerialDTO> productList;
	@SerializedName("FreeItemList")
	private List<ProductAndSerialDTO> freeItemList;
	@SerializedName("SerialList")
	private List<String> serialList;

	/**
	 * 
	 * @return The Customer
	 */
	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return mCustomer;
	}

	// This getter has no JsonProperty, so Jackson names the property "freeItemList" where Gson
	// uses "FreeItemList". ItemCount, ProductList and SerialList follow the same rule.
	public List<ProductAndSerialDTO> getFreeItemList() {
		return freeItemList;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public List<ProductAndSerialDTO> getProductList() {
		return productList;
	}

	/**
	 * 
	 * @return The Secondary Order Detail List
	 */
	@JsonProperty("SecondaryOrderDetailList")
	public List<SecondaryOrderDetailDTO> getSecondaryOrderDetailList() {
		return mSecondaryOrderDetailList;
	}

	public List<String> getSerialList() {
		return serialList;
	}

	/**
	 * 
	 * @param customer
	 *            The Customer
	 * @return
	 */
	public SecondaryOrderDTO setCustomer(CustomerDTO customer) {
		// Returns this so calls can be chained, as in
		// setCustomer(c).setSecondaryOrderDetailList(list). The setters without JsonProperty
		// return nothing.
		this.mCustomer = customer;
		return this;
	}

	public void setFreeItemList(List<ProductAndSerialDTO> freeItemList) {
		this.freeItemList = freeItemList;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	public void setProductList(List<ProductAndSerialDTO> productList) {
		this.productList = productList;
	}

	/**
	 * 
	 * @param secondaryOrderDetailList
	 *            The Secondary Order Detail List
	 * @return
	 */
	public SecondaryOrderDTO setSecondaryOrderDetailList(List<SecondaryOrderDetailDTO> secondaryOrderDetailList) {
		// Stores the caller's list itself, so later changes to that list show through the getter.
		this.mSecondaryOrderDetailList = secondaryOrderDetailList;
		return this;
	}

	public void setSerialList(List<String> serialList) {
		this.serialList = serialList;
	}

}
