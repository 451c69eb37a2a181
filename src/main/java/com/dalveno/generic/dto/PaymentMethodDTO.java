/*
 * Describes one payment method and how its payment form behaves, through pairs of boxed flags. A
 * Show flag says whether a field appears, and a Required flag says whether it must be filled. The
 * reference number has only a Show flag here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A way of paying. Its flags say which payment fields the forms show (Show...) and which must be
 * filled in (...Required); a null flag counts as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;
	/**
	 * Show and Required are independent keys; nothing here makes Required imply Show.
	 */
	@SerializedName("ShowBankAccount")
	private Boolean showBankAccount;
	@SerializedName("BankAccountRequired")
	private Boolean bankAccountRequired;
	@SerializedName("ShowDepositedBranch")
	private Boolean showDepositedBranch;
	@SerializedName("DepositedBranchRequired")
	private Boolean depositedBranchRequired;
	@SerializedName("ShowReceiptNumber")
	private Boolean showReceiptNumber;
	@SerializedName("ReceiptNumberRequired")
	private Boolean receiptNumberRequired;
	@SerializedName("ShowIssuerBank")
	private Boolean showIssuerBank;
	@SerializedName("IssuerBankRequired")
	private Boolean issuerBankRequired;
	@SerializedName("ShowReferenceNo")
	private Boolean showReferenceNo;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	@JsonProperty("ShowBankAccount")
	public Boolean getShowBankAccount() {
		return showBankAccount;
	}

	/**
	 * To read a flag with null as false, Boolean.TRUE.equals(getBankAccountRequired()) gives false
	 * for both null and false, whereas if (getBankAccountRequired()) would throw on null.
	 */
	@JsonProperty("BankAccountRequired")
	public Boolean getBankAccountRequired() {
		return bankAccountRequired;
	}

	@JsonProperty("ShowDepositedBranch")
	public Boolean getShowDepositedBranch() {
		return showDepositedBranch;
	}

	@JsonProperty("DepositedBranchRequired")
	public Boolean getDepositedBranchRequired() {
		return depositedBranchRequired;
	}

	@JsonProperty("ShowReceiptNumber")
	public Boolean getShowReceiptNumber() {
		return showReceiptNumber;
	}

	@JsonProperty("ReceiptNumberRequired")
	public Boolean getReceiptNumberRequired() {
		return receiptNumberRequired;
	}

	@JsonProperty("ShowIssuerBank")
	public Boolean getShowIssuerBank() {
		return showIssuerBank;
	}

	@JsonProperty("IssuerBankRequired")
	public Boolean getIssuerBankRequired() {
		return issuerBankRequired;
	}

	/**
	 * No ReferenceNoRequired key exists, so this class can mark the reference number as shown but
	 * never as required.
	 */
	@JsonProperty("ShowReferenceNo")
	public Boolean getShowReferenceNo() {
		return showReferenceNo;
	}
}
