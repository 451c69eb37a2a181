/*
 * Describes one claim line as independent fields filled by setters. Three lookup objects classify
 * the spending, From and To give a route as free text, Amount holds the money, and Image with
 * ImageType holds an attached receipt. TourPlanDetail and ImageType can be set but have no
 * getters, so they only travel out in the Gson JSON.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an expense claim: what was spent, on what, from where to where, with an optional
 * receipt image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseClaimDetailDTO extends BaseEntityDTO {

	@SerializedName("ExpensePurpose")
	private ExpensePurposeDTO expensePurpose;
	@SerializedName("ExpenseType")
	private ExpenseTypeDTO expenseType;
	/**
	 * Purpose, type and sub type are separate objects, and nothing here checks that the sub type
	 * belongs to the chosen type.
	 */
	@SerializedName("ExpenseSubType")
	private ExpenseSubTypeDTO expenseSubType;
	// Only sent, when the claim is made from a tour plan.
	@SerializedName("TourPlanDetail")
	private TourPlanDetailDTO tourPlanDetail;
	/**
	 * Free text only, so no coordinates go with From or To.
	 */
	@SerializedName("From")
	private String from;
	@SerializedName("To")
	private String to;
	/**
	 * Boxed, so it is null when unset, and no range is checked, so a zero or negative amount
	 * passes through unchanged.
	 */
	@SerializedName("Amount")
	private Double amount;
	@SerializedName("Description")
	private String description;
	@SerializedName("Comment")
	private String comment;
	/**
	 * Image and imageType are set separately and nothing keeps them in step, so a new image sent
	 * with an old type goes out as it stands.
	 */
	@SerializedName("Image")
	private String image;
	@SerializedName("ImageType")
	private String imageType;

	@JsonProperty("ExpensePurpose")
	public ExpensePurposeDTO getExpensePurpose() {
		return expensePurpose;
	}

	public void setExpensePurpose(ExpensePurposeDTO expensePurpose) {
		this.expensePurpose = expensePurpose;
	}

	@JsonProperty("ExpenseType")
	public ExpenseTypeDTO getExpenseType() {
		return expenseType;
	}

	public void setExpenseType(ExpenseTypeDTO expenseType) {
		this.expenseType = expenseType;
	}

	@JsonProperty("ExpenseSubType")
	public ExpenseSubTypeDTO getExpenseSubType() {
		return expenseSubType;
	}

	public void setExpenseSubType(ExpenseSubTypeDTO expenseSubType) {
		this.expenseSubType = expenseSubType;
	}

	public void setTourPlanDetail(TourPlanDetailDTO tourPlanDetail) {
		this.tourPlanDetail = tourPlanDetail;
	}

	@JsonProperty("From")
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@JsonProperty("To")
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	@JsonProperty("Amount")
	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("Comment")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
