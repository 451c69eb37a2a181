/*
 * Carries one product's pricing data for three sales channels, each with its own price, VAT rate,
 * formula and default discounts, plus the quantity types and units used to order it. Gson fills
 * every field from its SerializedName key, and Jackson reads and writes through the annotated
 * getters. Only the name, the pack size and the unit volume can be changed through setters.
 * Identity rests on the id alone, so equals and hashCode ignore every price and setting.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product as the order screens price it: the price, VAT rate and price formula per channel
 * (trade price and Vat for distributors, dealer price, retailer price and RPVat for retail), the
 * default discounts, the quantity type (VOLUME, UNIT or PACK) each channel orders in, and the
 * measurement units. Two products are equal when they have the same id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDTO extends BaseEntityDTO {

	@SerializedName("Name")
	private String name;
	@SerializedName("Code")
	private String code;
	/**
	 * Prices and VAT rates are boxed and null when absent; nothing here combines them, so the
	 * caller works out any net or gross price.
	 */
	@SerializedName("TradePrice")
	private Double tradePrice;
	@SerializedName("DealerPrice")
	private Double dealerPrice;
	@SerializedName("RetailerPrice")
	private Double retailerPrice;
	@SerializedName("Vat")
	private Double vat;
	@SerializedName("DealerVat")
	private Double dealerVat;
	@SerializedName("RPVat")
	private Double rpVat;
	/**
	 * Formulas are opaque strings to this class; it neither parses nor checks them.
	 */
	@SerializedName("DistributorPriceFormula")
	private String distributorPriceFormula;
	@SerializedName("DealerPriceFormula")
	private String dealerPriceFormula;
	@SerializedName("RetailerPriceFormula")
	private String retailerPriceFormula;
	/**
	 * Boxed, so a missing key gives null, not false.
	 */
	@SerializedName("DiscountApplicable")
	private Boolean discountApplicable;
	/**
	 * DefaultDiscount... and DefaultDiscountAmount... are separate keys for each channel; this
	 * class stores each one as sent and applies none of them.
	 */
	@SerializedName("DefaultDiscount")
	private Double defaultDiscount;
	@SerializedName("DefaultDiscountForDistributor")
	private Double defaultDiscountForDistributor;
	@SerializedName("DefaultDiscountForDealer")
	private Double defaultDiscountForDealer;
	@SerializedName("DefaultDiscountAmountForRetailer")
	private Double defaultDiscountAmountForRetailer;
	@SerializedName("DefaultDiscountAmountForDistributor")
	private Double defaultDiscountAmountForDistributor;
	@SerializedName("DefaultDiscountAmountForDealer")
	private Double defaultDiscountAmountForDealer;
	/**
	 * Stored as text, so a misspelt value is kept as it is rather than rejected.
	 */
	@SerializedName("DistributorOrderQuantity")
	private String distributorOrderQuantity;
	@SerializedName("GalriMexQuantityType")
	private String galriMexQuantityType;
	@SerializedName("RetailerOrderQuantity")
	private String retailerOrderQuantity;
	@SerializedName("MeasurementUnit")
	private String measurementUnit;
	@SerializedName("MeasurementUnitForUnit")
	private String measurementUnitForUnit;
	@SerializedName("MeasurementUnitForPack")
	private String measurementUnitForPack;
	/**
	 * PackSize and UnitVolume are the only numeric fields with setters; changing them leaves
	 * equals and hashCode unaffected.
	 */
	@SerializedName("PackSize")
	private Double packSize;
	@SerializedName("UnitVolume")
	private Double unitVolume;
	/**
	 * Null when the key is absent; each entry carries its own image path.
	 */
	@SerializedName("ImageList")
	private List<ProductImageDTO> imageList;

	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("Code")
	public String getCode() {
		return code;
	}

	@JsonProperty("TradePrice")
	public Double getTradePrice() {
		return tradePrice;
	}

	@JsonProperty("DealerPrice")
	public Double getDealerPrice() {
		return dealerPrice;
	}

	@JsonProperty("RetailerPrice")
	public Double getRetailerPrice() {
		return retailerPrice;
	}

	@JsonProperty("Vat")
	public Double getVat() {
		return vat;
	}

	@JsonProperty("DealerVat")
	public Double getDealerVat() {
		return dealerVat;
	}

	@JsonProperty("RPVat")
	public Double getRPVat() {
		return rpVat;
	}

	@JsonProperty("DistributorPriceFormula")
	public String getDistributorPriceFormula() {
		return distributorPriceFormula;
	}

	@JsonProperty("DealerPriceFormula")
	public String getDealerPriceFormula() {
		return dealerPriceFormula;
	}

	@JsonProperty("RetailerPriceFormula")
	public String getRetailerPriceFormula() {
		return retailerPriceFormula;
	}

	@JsonProperty("DiscountApplicable")
	public Boolean getDiscountApplicable() {
		return discountApplicable;
	}

	@JsonProperty("DefaultDiscount")
	public Double getDefaultDiscount() {
		return defaultDiscount;
	}

	@JsonProperty("DefaultDiscountForDistributor")
	public Double getDefaultDiscountForDistributor() {
		return defaultDiscountForDistributor;
	}

	@JsonProperty("DefaultDiscountForDealer")
	public Double getDefaultDiscountForDealer() {
		return defaultDiscountForDealer;
	}

	@JsonProperty("DefaultDiscountAmountForRetailer")
	public Double getDefaultDiscountAmountForRetailer() {
		return defaultDiscountAmountForRetailer;
	}

	@JsonProperty("DefaultDiscountAmountForDistributor")
	public Double getDefaultDiscountAmountForDistributor() {
		return defaultDiscountAmountForDistributor;
	}

	@JsonProperty("DefaultDiscountAmountForDealer")
	public Double getDefaultDiscountAmountForDealer() {
		return defaultDiscountAmountForDealer;
	}

	@JsonProperty("DistributorOrderQuantity")
	public String getDistributorOrderQuantity() {
		return distributorOrderQuantity;
	}

	@JsonProperty("GalriMexQuantityType")
	public String getGalriMexQuantityType() {
		return galriMexQuantityType;
	}

	@JsonProperty("RetailerOrderQuantity")
	public String getRetailerOrderQuantity() {
		return retailerOrderQuantity;
	}

	@JsonProperty("MeasurementUnit")
	public String getMeasurementUnit() {
		return measurementUnit;
	}

	@JsonProperty("MeasurementUnitForUnit")
	public String getMeasurementUnitForUnit() {
		return measurementUnitForUnit;
	}

	@JsonProperty("MeasurementUnitForPack")
	public String getMeasurementUnitForPack() {
		return measurementUnitForPack;
	}

	@JsonProperty("PackSize")
	public Double getPackSize() {
		return packSize;
	}

	public void setPackSize(Double packSize) {
		this.packSize = packSize;
	}

	@JsonProperty("UnitVolume")
	public Double getUnitVolume() {
		return unitVolume;
	}

	public void setUnitVolume(Double unitVolume) {
		this.unitVolume = unitVolume;
	}

	@JsonProperty("ImageList")
	public List<ProductImageDTO> getImageList() {
		return imageList;
	}

	/**
	 * Products are the same when their ids are: a product that came back through an Intent is
	 * a copy, and still matches the one already listed. Without an id only the instance itself
	 * matches.
	 */
	@Override
	public boolean equals(Object other) {
		// The same instance is always equal to itself, even when its id is null.
		if (this == other) {
			return true;
		}
		// Also rejects null, since null instanceof ProductDTO is false.
		if (!(other instanceof ProductDTO)) {
			return false;
		}
		// Equal ids decide: two products with id 7 match even if their prices differ, and a null
		// id here never matches another object.
		Long id = getId();
		return id != null && id.equals(((ProductDTO) other).getId());
	}

	@Override
	public int hashCode() {
		Long id = getId();
		// Agrees with equals: equal ids give equal hashes, and a product without an id falls back
		// to the identity hash, since only the instance itself equals it. If the id changes while
		// the product is in a HashSet or is a HashMap key, the entry can no longer be found.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}
}
