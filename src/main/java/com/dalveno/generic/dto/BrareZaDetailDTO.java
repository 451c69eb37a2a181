/*
 * Product line entity of a project demand. Every amount is boxed so that an unset value stays
 * null, and unboxing a null into a double throws NullPointerException.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of a project demand. The server keeps the demanded and sold amounts per
 * quantity type (pack, unit or volume); the screen works on Quantity and SaleQuantity and copies
 * them to the fields of the product's type before sending.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrareZaDetailDTO extends BaseEntityDTO {

	/**
	 * The product decides which quantity type's fields apply; it is held by reference.
	 */
	@SerializedName("Product")
	private ProductDTO mProduct;
	/**
	 * Quantity and SaleQuantity are the working values. Nothing in this class copies them into the
	 * per-type fields, so the caller must do that before sending.
	 */
	@SerializedName("Quantity")
	private Double mQuantity;
	@SerializedName("SaleQuantity")
	private Double mSaleQuantity;
	/**
	 * Demanded amount per quantity type. The setters store each value as given, without converting
	 * between pack, unit and volume or clearing the other two.
	 */
	@SerializedName("DemandInPack")
	private Double mDemandInPack;
	@SerializedName("DemandInUnit")
	private Double mDemandInUnit;
	@SerializedName("DemandInVolume")
	private Double mDemandInVolume;
	/**
	 * Sold amount per quantity type, handled the same way as the demanded amounts.
	 */
	@SerializedName("SaleInPack")
	private Double mSaleInPack;
	@SerializedName("SaleInUnit")
	private Double mSaleInUnit;
	@SerializedName("SaleInVolume")
	private Double mSaleInVolume;

	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	public void setProduct(ProductDTO product) {
		this.mProduct = product;
	}

	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	public void setQuantity(Double quantity) {
		this.mQuantity = quantity;
	}

	@JsonProperty("SaleQuantity")
	public Double getSaleQuantity() {
		return mSaleQuantity;
	}

	public void setSaleQuantity(Double saleQuantity) {
		this.mSaleQuantity = saleQuantity;
	}

	@JsonProperty("DemandInPack")
	public Double getDemandInPack() {
		return mDemandInPack;
	}

	public void setDemandInPack(Double demandInPack) {
		this.mDemandInPack = demandInPack;
	}

	@JsonProperty("DemandInUnit")
	public Double getDemandInUnit() {
		return mDemandInUnit;
	}

	public void setDemandInUnit(Double demandInUnit) {
		this.mDemandInUnit = demandInUnit;
	}

	@JsonProperty("DemandInVolume")
	public Double getDemandInVolume() {
		return mDemandInVolume;
	}

	public void setDemandInVolume(Double demandInVolume) {
		this.mDemandInVolume = demandInVolume;
	}

	@JsonProperty("SaleInPack")
	public Double getSaleInPack() {
		return mSaleInPack;
	}

	public void setSaleInPack(Double saleInPack) {
		this.mSaleInPack = saleInPack;
	}

	@JsonProperty("SaleInUnit")
	public Double getSaleInUnit() {
		return mSaleInUnit;
	}

	public void setSaleInUnit(Double saleInUnit) {
		this.mSaleInUnit = saleInUnit;
	}

	@JsonProperty("SaleInVolume")
	public Double getSaleInVolume() {
		return mSaleInVolume;
	}

	public void setSaleInVolume(Double saleInVolume) {
		this.mSaleInVolume = saleInVolume;
	}
}
