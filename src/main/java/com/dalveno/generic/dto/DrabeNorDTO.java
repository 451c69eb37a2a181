/*
 * Carries one DrabeNor record on top of PaymentDTO's fields: the dealer, the distributor and its
 * bank account, and an invoice that can be set but not read back. Each field is named for Gson on
 * the field and for Jackson on its getter.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A dealer payment. The amount, method, purpose, receipt and image fields come from PaymentDTO;
 * this adds who paid whom, the distributor's bank account and the paid invoice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrabeNorDTO extends PaymentDTO {

	@SerializedName("Dealer")
	private DealerDTO dealer;
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	// Dealer payments go to a distributor's account, so the account is a DistributorBankAccountDTO.
	@SerializedName("BankAccount")
	private DistributorBankAccountDTO bankAccount;
	// Only sent: the dealer invoice the payment settles.
	@SerializedName("Invoice")
	private DealerInvoiceDTO invoice;

	@JsonProperty("Dealer")
	public DealerDTO getDealer() {
		return dealer;
	}

	public void setDealer(DealerDTO dealer) {
		this.dealer = dealer;
	}

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	@JsonProperty("BankAccount")
	public DistributorBankAccountDTO getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(DistributorBankAccountDTO bankAccount) {
		this.bankAccount = bankAccount;
	}

	public void setInvoice(DealerInvoiceDTO invoice) {
		this.invoice = invoice;
	}
}
