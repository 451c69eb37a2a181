package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * OrderDetails data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy",
		"LastTimestamp", })
public class OrderDetailsBaseDTO extends BaseEntityDTO {

	// Gson reads and writes these fields under their @SerializedName keys. Jackson goes by the
	// getters, so only getters marked @JsonProperty use the same keys; the rest are written under
	// bean names such as "pack" or "campaign". Under NON_NULL, Jackson omits null values, so
	// fields that default to 0.0 or true are always written unless set to null.
	@SerializedName("Product")
	private ProductDTO mProduct = null;

	// Quantity is the only amount that starts as null, so Jackson leaves it out until it is set,
	// and unboxing it needs a null check.
	@SerializedName("Quantity")
	private Double mQuantity = null;

	// Gson creates instances through the public no-arg constructor, so amounts absent from the
	// JSON keep these 0.0 defaults, while an explicit JSON null still sets the field to null.
	@SerializedName("Price")
	private Double mPrice = 0.0;

	@SerializedName("Vat")
	private Double mVat = 0.0;

	@SerializedName("Discount")
	private Double mDiscount = 0.0;

	// This reads as true unless the payload carries false or null.
	@SerializedName("DiscountApplicable")
	private Boolean mDiscountApplicable = true;

	@SerializedName("SubTotal")
	private Double mSubTotal = 0.0;

	@SerializedName("VatTotal")
	private Double mVatTotal = 0.0;

	@SerializedName("DiscountTotal")
	private Double mDiscountTotal = 0.0;

	@SerializedName("TotalAmount")
	private Double mTotalAmount = 0.0;

	@SerializedName("InvoicedQuantity")
	private Double mInvoicedQuantity = 0.0;

	// Campaign and the fields after it without initializers start null, and neither constructor
	// sets them.
	@SerializedName("Campaign")
	private ProductCampaignDTO campaign = null;

	@SerializedName("DiscountAmount")
	private Double discountAmount;

	@SerializedName("Pack")
	private Double pack;

	@SerializedName("Unit")
	private Double unit;

	@SerializedName("Volume")
	private Double volume;

	@SerializedName("Remarks")
	private String remarks;

	@SerializedName("PackSize")
	private Double packSize;

	@SerializedName("UnitVolume")
	private Double unitVolume;

	@SerializedName("InvoicedPack")
	private Double invoicedPack;

	@SerializedName("InvoicedUnit")
	private Double invoicedUnit;

	@SerializedName("InvoicedVolume")
	private Double invoicedVolume;

	@SerializedName("QuantityType")
	private String quantityType;

	// Jackson and Gson use this constructor, so the field defaults above apply to every
	// deserialised line.
	public OrderDetailsBaseDTO() {
	}

	// The getters run before anything else, so a null source throws NullPointerException. The
	// ProductDTO reference is shared rather than cloned, so changes to it show through both
	// objects. Campaign, InvoiceUnit, DiscountedPrice, TotalDiscountPercent, CampaignDiscount and
	// HasItemisedCampaign are not carried over and stay null. DiscountAmount comes from the
	// source's Discount, not its DiscountAmount.
	public OrderDetailsBaseDTO(OrderDetailsBaseDTO mOrderDetailsBase) {
		this(mOrderDetailsBase, mOrderDetailsBase.getProduct(), mOrderDetailsBase.getQuantity(),
				mOrderDetailsBase.getPrice(), mOrderDetailsBase.getVat(), mOrderDetailsBase.getDiscount(),
				mOrderDetailsBase.getDiscountApplicable(), mOrderDetailsBase.getSubTotal(),
				mOrderDetailsBase.getVatTotal(), mOrderDetailsBase.getDiscountTotal(),
				mOrderDetailsBase.getTotalAmount(), mOrderDetailsBase.getInvoicedQuantity(),
				mOrderDetailsBase.getPack(), mOrderDetailsBase.getUnit(), mOrderDetailsBase.getVolume(),
				mOrderDetailsBase.getRemarks(), mOrderDetailsBase.getPackSize(), mOrderDetailsBase.getUnitVolume(),
				mOrderDetailsBase.getInvoicedPack(), mOrderDetailsBase.getInvoicedUnit(),
				mOrderDetailsBase.getInvoicedVolume(), mOrderDetailsBase.getQuantityType(),
				mOrderDetailsBase.getPriceFormula());
	}

	// Every argument overwrites the field default, so a null price leaves Price as null rather
	// than 0.0.
	public OrderDetailsBaseDTO(OrderDetailsBaseDTO mOrderDetailsBase, ProductDTO mProduct, Double mQuantity,
			Double mPrice, Double mVat, Double mDiscount, Boolean mDiscountApplicable, Double mSubTotal,
			Double mVatTotal, Double mDiscountTotal, Double mTotalAmount, Double mInvoicedQuantity, Double pack,
			Double unit, Double volume, String remarks, Double packSize, Double unitVolume, Double invoicedPack,
			Double invoicedUnit, Double invoicedVolume, String quantityType, String priceFormula) {
		super(mOrderDetailsBase);
		this.mProduct = mProduct;
		this.mQuantity = mQuantity;
		this.mPrice = mPrice;
		this.mVat = mVat;
		this.mDiscount = mDiscount;
		// DiscountAmount is taken from Discount only here, and setDiscount never updates it. For
		// example, building with Discount 5.0 and then calling setDiscount(7.0) leaves
		// DiscountAmount at 5.0.
		this.discountAmount = this.mDiscount;
		this.mDiscountApplicable = mDiscountApplicable;
		this.mSubTotal = mSubTotal;
		this.mVatTotal = mVatTotal;
		this.mDiscountTotal = mDiscountTotal;
		this.mTotalAmount = mTotalAmount;
		this.mInvoicedQuantity = mInvoicedQuantity;

		this.pack = pack;
		this.unit = unit;
		this.volume = volume;
		this.remarks = remarks;
		this.packSize = packSize;
		this.unitVolume = unitVolume;
		this.invoicedPack = invoicedPack;
		this.invoicedUnit = invoicedUnit;
		this.invoicedVolume = invoicedVolume;
		this.quantityType = quantityType;
		this.priceFormula = priceFormula;
	}

	/**
	 * @return the mProduct
	 */
	@JsonProperty("Product")
	public ProductDTO getProduct() {
		return mProduct;
	}

	/**
	 * @return the mQuantity
	 */
	@JsonProperty("Quantity")
	public Double getQuantity() {
		return mQuantity;
	}

	/**
	 * @return the mPrice
	 */
	@JsonProperty("Price")
	public Double getPrice() {
		return mPrice;
	}

	/**
	 * @return the mVat
	 */
	@JsonProperty("Vat")
	public Double getVat() {
		return mVat;
	}

	/**
	 * @return the mDiscount
	 */
	@JsonProperty("Discount")
	public Double getDiscount() {
		return mDiscount;
	}

	/**
	 * @return the mDiscountApplicable
	 */
	@JsonProperty("DiscountApplicable")
	public Boolean getDiscountApplicable() {
		return mDiscountApplicable;
	}

	/**
	 * @return the mSubTotal
	 */
	@JsonProperty("SubTotal")
	public Double getSubTotal() {
		return mSubTotal;
	}

	/**
	 * @return the mVatTotal
	 */
	@JsonProperty("VatTotal")
	public Double getVatTotal() {
		return mVatTotal;
	}

	/**
	 * @return the mDiscountTotal
	 */
	@JsonProperty("DiscountTotal")
	public Double getDiscountTotal() {
		return mDiscountTotal;
	}

	/**
	 * @return the mTotalAmount
	 */
	@JsonProperty("TotalAmount")
	public Double getTotalAmount() {
		return mTotalAmount;
	}

	/**
	 * @return the mInvoicedQuantity
	 */
	@JsonProperty("InvoicedQuantity")
	public Double getInvoicedQuantity() {
		return mInvoicedQuantity;
	}

	/**
	 * @return the campaign
	 */
	public ProductCampaignDTO getCampaign() {
		return campaign;
	}

	/**
	 * @return the discountAmount
	 */
	public Double getDiscountAmount() {
		return discountAmount;
	}

	/**
	 * @param product the mProduct to set
	 */
	public OrderDetailsBaseDTO setProduct(ProductDTO product) {
		// Setters for fields whose getters carry @JsonProperty return this so calls can be
		// chained. The setters further down return void.
		this.mProduct = product;
		return this;
	}

	/**
	 * @param quantity the mQuantity to set
	 */
	public OrderDetailsBaseDTO setQuantity(Double quantity) {
		this.mQuantity = quantity;
		return this;
	}

	/**
	 * @param price the mPrice to set
	 */
	public OrderDetailsBaseDTO setPrice(Double price) {
		this.mPrice = price;
		return this;
	}

	/**
	 * @param vat the mVat to set
	 */
	public OrderDetailsBaseDTO setVat(Double vat) {
		this.mVat = vat;
		return this;
	}

	/**
	 * @param discount the mDiscount to set
	 */
	public OrderDetailsBaseDTO setDiscount(Double discount) {
		this.mDiscount = discount;
		return this;
	}

	/**
	 * @param discountApplicable the mDiscountApplicable to set
	 */
	public OrderDetailsBaseDTO setDiscountApplicable(Boolean discountApplicable) {
		this.mDiscountApplicable = discountApplicable;
		return this;
	}

	/**
	 * @param subTotal the mSubTotal to set
	 */
	public OrderDetailsBaseDTO setSubTotal(Double subTotal) {
		this.mSubTotal = subTotal;
		return this;
	}

	/**
	 * @param vatTotal the mVatTotal to set
	 */
	public OrderDetailsBaseDTO setVatTotal(Double vatTotal) {
		this.mVatTotal = vatTotal;
		return this;
	}

	/**
	 * @param discountTotal the mDiscountTotal to set
	 */
	public OrderDetailsBaseDTO setDiscountTotal(Double discountTotal) {
		this.mDiscountTotal = discountTotal;
		return this;
	}

	/**
	 * @param totalAmount the mTotalAmount to set
	 */
	public OrderDetailsBaseDTO setTotalAmount(Double totalAmount) {
		this.mTotalAmount = totalAmount;
		return this;
	}

	/**
	 * @param invoicedQuantity the mInvoicedQuantity to set
	 */
	public OrderDetailsBaseDTO setInvoicedQuantity(Double invoicedQuantity) {
		this.mInvoicedQuantity = invoicedQuantity;
		return this;
	}

	/**
	 * @return the pack
	 */
	public Double getPack() {
		return pack;
	}

	/**
	 * @return the unit
	 */
	public Double getUnit() {
		return unit;
	}

	/**
	 * @return the volume
	 */
	public Double getVolume() {
		return volume;
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * @return the packSize
	 */
	public Double getPackSize() {
		return packSize;
	}

	/**
	 * @return the unitVolume
	 */
	public Double getUnitVolume() {
		return unitVolume;
	}

	/**
	 * @return the invoicedPack
	 */
	public Double getInvoicedPack() {
		return invoicedPack;
	}

	/**
	 * @return the invoicedUnit
	 */
	public Double getInvoicedUnit() {
		return invoicedUnit;
	}

	/**
	 * @return the invoicedVolume
	 */
	public Double getInvoicedVolume() {
		return invoicedVolume;
	}

	/**
	 * @return the quantityType
	 */
	public String getQuantityType() {
		return quantityType;
	}

	/**
	 * @param campaign the campaign to set
	 */
	public void setCampaign(ProductCampaignDTO campaign) {
		this.campaign = campaign;
	}

	/**
	 * @param discountAmount the discountAmount to set
	 */
	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * @param pack the pack to set
	 */
	public void setPack(Double pack) {
		this.pack = pack;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(Double unit) {
		this.unit = unit;
	}

	/**
	 * @param volume the volume to set
	 */
	public void setVolume(Double volume) {
		this.volume = volume;
	}

	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * @param packSize the packSize to set
	 */
	public void setPackSize(Double packSize) {
		this.packSize = packSize;
	}

	/**
	 * @param unitVolume the unitVolume to set
	 */
	public void setUnitVolume(Double unitVolume) {
		this.unitVolume = unitVolume;
	}

	/**
	 * @param invoicedPack the invoicedPack to set
	 */
	public void setInvoicedPack(Double invoicedPack) {
		this.invoicedPack = invoicedPack;
	}

	/**
	 * @param invoicedUnit the invoicedUnit to set
	 */
	public void setInvoicedUnit(Double invoicedUnit) {
		this.invoicedUnit = invoicedUnit;
	}

	/**
	 * @param invoicedVolume the invoicedVolume to set
	 */
	public void setInvoicedVolume(Double invoicedVolume) {
		this.invoicedVolume = invoicedVolume;
	}

	/**
	 * @param quantityType the quantityType to set
	 */
	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;
	}

	// InvoiceUnit is a separate key from InvoicedUnit, and setting one never changes the other.
	@SerializedName("InvoiceUnit")
	private Double invoiceUnit;

	/**
	 * @return the invoiceUnit
	 */
	public Double getInvoiceUnit() {
		return invoiceUnit;
	}

	/**
	 * @param invoiceUnit the invoiceUnit to set
	 */
	public void setInvoiceUnit(Double invoiceUnit) {
		this.invoiceUnit = invoiceUnit;
	}

	// Both constructors assign PriceFormula, even though it is declared after them. The copy
	// constructor carries it over from the source.
	@SerializedName("PriceFormula")
	private String priceFormula;

	/**
	 * @return the priceFormula
	 */
	public String getPriceFormula() {
		return priceFormula;
	}

	/**
	 * @param priceFormula the priceFormula to set
	 */
	public void setPriceFormula(String priceFormula) {
		this.priceFormula = priceFormula;
	}

	@SerializedName("DiscountedPrice")
	private Double discountedPrice;

	/**
	 * @return the discountedPrice
	 */
	public Double getDiscountedPrice() {
		return discountedPrice;
	}

	/**
	 * @param discountedPrice the discountedPrice to set
	 */
	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	@SerializedName("TotalDiscountPercent")
	private Double totalDiscountPercent;
	
	/**
	 * @return the totalDiscountPercent
	 */
	public Double getTotalDiscountPercent() {
		return totalDiscountPercent;
	}

	/**
	 * @param totalDiscountPercent the totalDiscountPercent to set
	 */
	public void setTotalDiscountPercent(Double totalDiscountPercent) {
		this.totalDiscountPercent = totalDiscountPercent;
	}

	@SerializedName("CampaignDiscount")
	private Double campaignDiscount;
	
	/**
	 * @return the campaignDiscount
	 */
	public Double getCampaignDiscount() {
		return campaignDiscount;
	}

	/**
	 * @param campaignDiscount the campaignDiscount to set
	 */
	public void setCampaignDiscount(Double campaignDiscount) {
		this.campaignDiscount = campaignDiscount;
	}

	@SerializedName("HasItemisedCampaign")
	private Boolean hasItemisedCampaign;
	
	/**
	 * @return the hasItemisedCampaign
	 */
	public Boolean getHasItemisedCampaign() {
		return hasItemisedCampaign;
	}

	/**
	 * @param hasItemisedCampaign the hasItemisedCampaign to set
	 */
	public void setHasItemisedCampaign(Boolean hasItemisedCampaign) {
		this.hasItemisedCampaign = hasItemisedCampaign;
	}

}
