/*
 * Built in the app as a request body: it has setters only, so a caller fills the id, the approval
 * flag and the bank account before it is sent, and Gson writes the private fields under their
 * keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Body of welveVio/approveWithDepositAccount: approves a distributor payment by id and names
 * the organization account the money was deposited into (only its id and bank name are set).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WelveVioApproveWithDepositAccountDto {

	@SerializedName("Id")
	private Long id;
	/**
	 * Boolean, so an approval that was never set stays null rather than false.
	 */
	@SerializedName("IsApproved")
	private Boolean isApproved;
	@SerializedName("BankAccount")
	private OrganizationBankAccountDTO bankAccount;

	@JsonProperty("Id")
	public void setId(Long id) {
		this.id = id;
	}

	@JsonProperty("IsApproved")
	public void setIsApproved(Boolean isApproved) {
		this.isApproved = isApproved;
	}

	@JsonProperty("BankAccount")
	public void setBankAccount(OrganizationBankAccountDTO bankAccount) {
		this.bankAccount = bankAccount;
	}
}
