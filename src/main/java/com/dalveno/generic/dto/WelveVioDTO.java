/*
 * Extends PaymentDTO with the distributor-specific parts of a payment, mapped for Gson through the
 * field keys and for Jackson through the annotated accessors, with unknown keys skipped. Most
 * parts can be read and set; the MR number and the edit flag are read-only, and the invoice is
 * write-only.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A distributor payment. The amount, method, purpose, receipt and image fields come from
 * PaymentDTO; this adds the paying distributor, the product line, the issuing bank, the
 * organization account it was deposited into, the paid invoice, the reference and MR numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WelveVioDTO extends PaymentDTO {

	/**
	 * The distributor and product line are whole nested objects, not bare ids.
	 */
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("ProductLine")
	private ProductLineDTO productLine;
	@SerializedName("IssuerBank")
	private BankDTO issuerBank;
	// Distributor payments go to an organization account, so the account is an
	// OrganizationBankAccountDTO.
	@SerializedName("BankAccount")
	private OrganizationBankAccountDTO bankAccount;
	/**
	 * ReferenceNo can be set by the app; MrNo below has a getter only, so it only ever arrives in
	 * replies.
	 */
	@SerializedName("ReferenceNo")
	private String referenceNo;
	@SerializedName("MrNo")
	private String mrNo;
	// Only sent: the distributor invoice the payment settles.
	@SerializedName("Invoice")
	private DistributorInvoiceDTO invoice;
	// Whether the signed-in user may still edit the payment; false when the server leaves it out.
	@SerializedName("CanEdit")
	private boolean canEdit;

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("ProductLine")
	public ProductLineDTO getProductLine() {
		return productLine;
	}

	public void setProductLine(ProductLineDTO productLine) {
		this.productLine = productLine;
	}

	@JsonProperty("IssuerBank")
	public BankDTO getIssuerBank() {
		return issuerBank;
	}

	public void setIssuerBank(BankDTO issuerBank) {
		this.issuerBank = issuerBank;
	}

	@JsonProperty("BankAccount")
	public OrganizationBankAccountDTO getBankAccount() {
		return bankAccount;
	}

	/**
	 * The account type matches WelveVioApproveWithDepositAccountDto's, so an account read here can
	 * be passed to its setBankAccount.
	 */
	public void setBankAccount(OrganizationBankAccountDTO bankAccount) {
		this.bankAccount = bankAccount;
	}

	@JsonProperty("ReferenceNo")
	public String getReferenceNo() {
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	@JsonProperty("MrNo")
	public String getMrNo() {
		return mrNo;
	}

	@JsonProperty("Invoice")
	public void setInvoice(DistributorInvoiceDTO invoice) {
		this.invoice = invoice;
	}

	@JsonProperty("CanEdit")
	public boolean getCanEdit() {
		return canEdit;
	}
}
