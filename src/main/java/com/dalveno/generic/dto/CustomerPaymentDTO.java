/*
 * Links a payment from PaymentDTO to who paid, who is paid and where the money went. Customer,
 * distributor and bank account can be both read and set. Issuer bank and invoice have setters
 * only, so they leave through Gson's field serialization and are never read back here.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A payment collected from a customer, on behalf of a distributor, into one of the distributor's
 * bank accounts, optionally against an invoice; a cheque names its issuer bank.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPaymentDTO extends PaymentDTO {

	@SerializedName("Customer")
	private CustomerDTO mCustomer;
	@SerializedName("Distributor")
	private DistributorDTO mDistributor;
	/**
	 * Set after the distributor, since the account chosen belongs to that distributor.
	 */
	@SerializedName("BankAccount")
	private DistributorBankAccountDTO mBankAccount;
	/**
	 * Set only for cheques; otherwise it stays null and Gson omits the key.
	 */
	@SerializedName("IssuerBank")
	private BankDTO mIssuerBank;
	/**
	 * Optional: left null when the payment is not against an invoice, and then not sent.
	 */
	@SerializedName("Invoice")
	private CustomerInvoiceDTO mInvoice;

	@JsonProperty("Customer")
	public CustomerDTO getCustomer() {
		return mCustomer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.mCustomer = customer;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return mDistributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.mDistributor = distributor;
	}

	@JsonProperty("BankAccount")
	public DistributorBankAccountDTO getBankAccount() {
		return mBankAccount;
	}

	public void setBankAccount(DistributorBankAccountDTO bankAccount) {
		this.mBankAccount = bankAccount;
	}

	public void setIssuerBank(BankDTO issuerBank) {
		this.mIssuerBank = issuerBank;
	}

	public void setInvoice(CustomerInvoiceDTO invoice) {
		this.mInvoice = invoice;
	}
}
