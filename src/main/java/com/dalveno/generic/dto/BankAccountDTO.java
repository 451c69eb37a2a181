/*
 * Account details on top of the base entity keys, read from JSON through the @SerializedName
 * fields and written by Jackson through the annotated getters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A bank account a payment is made from or deposited into. The distributor and organisation
 * accounts extend it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankAccountDTO extends BaseEntityDTO {

	@SerializedName("BankName")
	private String mBankName;
	/**
	 * Branch and account number have no setters, so only deserialized data fills them.
	 */
	@SerializedName("BranchName")
	private String mBranchName;
	@SerializedName("AccountNo")
	private String mAccountNo;

	@JsonProperty("BankName")
	public String getBankName() {
		return mBankName;
	}

	public void setBankName(String bankName) {
		this.mBankName = bankName;
	}

	@JsonProperty("BranchName")
	public String getBranchName() {
		return mBranchName;
	}

	@JsonProperty("AccountNo")
	public String getAccountNo() {
		return mAccountNo;
	}
}
