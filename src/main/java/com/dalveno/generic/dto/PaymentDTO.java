/*
 * Holds the payment fields shared by all payers. There is a setter for each field the app fills in
 * and a getter for each key Jackson writes. Gson maps the fields by their SerializedName keys and
 * Jackson uses the JsonProperty names on the getters, so the two names must stay equal. Category,
 * method and purpose are whole objects rather than ids, and Status has no setter.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * What every payment carries, whether collected from a customer, a distributor or a dealer: the
 * amount, how and why it was paid, when it was collected and a picture of the receipt (Base64 text
 * with its type). Subclasses inherit these keys and must not declare them again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentDTO extends ForwardDTO {

	/**
	 * Boxed: an unset amount is null, and unboxing it into a double throws NullPointerException.
	 */
	@SerializedName("Amount")
	private Double amount;
	@SerializedName("Category")
	private PaymentCategoryDTO category;
	@SerializedName("Method")
	private PaymentMethodDTO method;
	@SerializedName("Purpose")
	private PaymentPurposeDTO purpose;
	/**
	 * Free text; this class enforces no date or time format.
	 */
	@SerializedName("CollectionTime")
	private String collectionTime;
	/**
	 * Whether DepositedBranch and ReceiptNumber must be filled depends on the Required flags of
	 * the chosen method; the setters here check nothing and accept null.
	 */
	@SerializedName("DepositedBranch")
	private String depositedBranch;
	@SerializedName("ReceiptNumber")
	private String receiptNumber;
	@SerializedName("Image")
	private String image;
	@SerializedName("ImageType")
	private String imageType;
	// The server's status text (PENDING, FORWARDED, APPROVED, REJECTED); read only.
	@SerializedName("Status")
	private String status;

	@JsonProperty("Amount")
	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@JsonProperty("Category")
	public PaymentCategoryDTO getCategory() {
		return category;
	}

	public void setCategory(PaymentCategoryDTO category) {
		this.category = category;
	}

	@JsonProperty("Method")
	public PaymentMethodDTO getMethod() {
		return method;
	}

	public void setMethod(PaymentMethodDTO method) {
		this.method = method;
	}

	@JsonProperty("Purpose")
	public PaymentPurposeDTO getPurpose() {
		return purpose;
	}

	public void setPurpose(PaymentPurposeDTO purpose) {
		this.purpose = purpose;
	}

	@JsonProperty("CollectionTime")
	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	@JsonProperty("DepositedBranch")
	public String getDepositedBranch() {
		return depositedBranch;
	}

	public void setDepositedBranch(String depositedBranch) {
		this.depositedBranch = depositedBranch;
	}

	@JsonProperty("ReceiptNumber")
	public String getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	@JsonProperty("Image")
	public String getImage() {
		return image;
	}

	/**
	 * Stores the encoded text as given; set ImageType to the matching type so that the two keys
	 * describe the same picture.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	@JsonProperty("ImageType")
	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	@JsonProperty("Status")
	public String getStatus() {
		return status;
	}
}
