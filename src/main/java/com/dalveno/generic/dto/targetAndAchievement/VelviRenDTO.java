/*
 * Ties the inherited target and achievement figures to a distributor, market and product line as
 * well. Each of these is a nullable reference that is set and read on its own, with no link
 * checked between them.
 */
package com.dalveno.generic.dto.targetAndAchievement;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Null fields, including the inherited figures, are left out of Jackson output, and the listed
 * base names are written first.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class VelviRenDTO extends TargetAchievementDTO {

	@SerializedName("Customer")
	private CustomerDTO customer;
	@SerializedName("Distributor")
	private DistributorDTO distributor;
	@SerializedName("Product")
	private ProductDTO product;
	// Month and year are unchecked Integers: a value such as 0 or 13 is stored as given, and null
	// means unset.
	@SerializedName("Month")
	private Integer month;
	@SerializedName("Year")
	private Integer year;
	@SerializedName("Market")
	private MarketDTO market;
	@SerializedName("ProductLine")
	private ProductLineDTO productLine;

	public CustomerDTO getCustomer() {
		return customer;
	}

	public DistributorDTO getDistributor() {
		return distributor;
	}

	public MarketDTO getMarket() {
		return market;
	}

	public Integer getMonth() {
		return month;
	}

	public ProductDTO getProduct() {
		return product;
	}

	public ProductLineDTO getProductLine() {
		return productLine;
	}

	public Integer getYear() {
		return year;
	}

	// Setters overwrite without validation and can be called in any order.
	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	public void setDistributor(DistributorDTO distributor) {
		this.distributor = distributor;
	}

	public void setMarket(MarketDTO market) {
		this.market = market;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setProduct(ProductDTO product) {
		this.product = product;
	}

	public void setProductLine(ProductLineDTO productLine) {
		this.productLine = productLine;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

}
