/*
 * Carries one expense claim header (date, market and billing organization) with its detail lines.
 * Callers build it through setters before sending it and read it through getters. setDetailList
 * stores the list reference it is given, so changes made to that list afterwards change what is
 * sent.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An expense claim for one date and market, billed to an organization, with its detail lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimDTO extends BaseEntityDTO {

	@SerializedName("ExpenseDate")
	private String expenseDate;
	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("BillingOrg")
	private BillingOrganizationDTO billingOrg;
	/**
	 * May be null or empty, since nothing here requires at least one line or adds up their
	 * amounts.
	 */
	@SerializedName("DetailList")
	private List<ExpenseClaimDetailDTO> detailList;

	@JsonProperty("ExpenseDate")
	public String getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(String expenseDate) {
		this.expenseDate = expenseDate;
	}

	@JsonProperty("Market")
	public MarketDTO getMarket() {
		return market;
	}

	public void setMarket(MarketDTO market) {
		this.market = market;
	}

	@JsonProperty("BillingOrg")
	public BillingOrganizationDTO getBillingOrg() {
		return billingOrg;
	}

	public void setBillingOrg(BillingOrganizationDTO billingOrg) {
		this.billingOrg = billingOrg;
	}

	@JsonProperty("DetailList")
	public List<ExpenseClaimDetailDTO> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<ExpenseClaimDetailDTO> detailList) {
		this.detailList = detailList;
	}
}
