/*
 * Read-only bank entry: name and code come only from JSON, as there are no setters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A bank from bank/list, as chosen for the issuer of a cheque.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String mName;
	@SerializedName("Code")
	private String mCode;

	@JsonProperty("Name")
	public String getName() {
		return mName;
	}

	@JsonProperty("Code")
	public String getCode() {
		return mCode;
	}
}
