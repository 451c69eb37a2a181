/*
 * A dealer record that is both read and edited: name, code, address and type each have a getter
 * and a setter, and approval state comes from ApproveDTO.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A dealer. Summary lists also use a bare instance whose name is the label of the total row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealerDTO extends ApproveDTO {

	/**
	 * On the total-row instance only the name is set, so code, address and type are null there and
	 * display code must allow for that.
	 */
	@SerializedName("Name")
	private String name;
	@SerializedName("Code")
	private String code;
	@SerializedName("Address")
	private String address;
	/**
	 * A nested object: Gson writes all of its non-null fields when the dealer is sent.
	 */
	@SerializedName("DealerType")
	private DealerTypeDTO dealerType;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("Code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("Address")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@JsonProperty("DealerType")
	public DealerTypeDTO getDealerType() {
		return dealerType;
	}

	public void setDealerType(DealerTypeDTO dealerType) {
		this.dealerType = dealerType;
	}
}
