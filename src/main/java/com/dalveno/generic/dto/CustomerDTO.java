/*
 * Carries one customer both ways: the getters serve lists and details from the server, and adding
 * or editing sends the settable fields back through Gson. Approval state is inherited from
 * ApproveDTO. Code, market list, info flags and distributor list have getters only, so the client
 * reads them but never sets them. Name, mobile, address, type, image, image type and position can
 * be set before sending.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A customer (retailer). New customers wait for approval, so IsApproved is null until a manager
 * decides.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDTO extends ApproveDTO {

	/**
	 * Every field here has an m prefix, so the SerializedName keys, not the field names, are what
	 * the server sees.
	 */
	@SerializedName("CustomerName")
	private String mCustomerName;
	@SerializedName("CustomerCode")
	private String mCustomerCode;
	/**
	 * A nested object: Gson writes all of its non-null fields when the customer is sent.
	 */
	@SerializedName("CustomerType")
	private CustomerTypeDTO mCustomerType;
	@SerializedName("Mobile")
	private String mMobile;
	@SerializedName("Address")
	private String mAddress;
	/**
	 * Holds zero or more markets. It is null when the server sends no list, so check for null
	 * before iterating.
	 */
	@SerializedName("MarketList")
	private List<MarketDTO> mMarketList;
	// The URL of the shop image when read; the Base64 encoded picture when sent.
	@SerializedName("Image")
	private String mImage;
	@SerializedName("ImageType")
	private String mImageType;
	/**
	 * Gson fills the nested static class below from the CustomerInfo object. It is null when the
	 * server leaves that object out.
	 */
	@SerializedName("CustomerInfo")
	private CustomerInfoDTO mCustomerInfo;
	// The distributors that serve the customer.
	@SerializedName("DistributorList")
	private List<DistributorDTO> mDistributorList;
	/**
	 * Latitude and Longitude are boxed, so a customer with no position has both null rather than
	 * 0.0, and 0.0 stays a real coordinate.
	 */
	@SerializedName("Latitude")
	private Double mLatitude;
	@SerializedName("Longitude")
	private Double mLongitude;

	@JsonProperty("CustomerName")
	public String getCustomerName() {
		return mCustomerName;
	}

	public void setCustomerName(String customerName) {
		this.mCustomerName = customerName;
	}

	@JsonProperty("CustomerCode")
	public String getCustomerCode() {
		return mCustomerCode;
	}

	@JsonProperty("CustomerType")
	public CustomerTypeDTO getCustomerType() {
		return mCustomerType;
	}

	public void setCustomerType(CustomerTypeDTO customerType) {
		this.mCustomerType = customerType;
	}

	@JsonProperty("Mobile")
	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		this.mMobile = mobile;
	}

	@JsonProperty("Address")
	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * Returns the field itself, not a copy, so changes to the returned list change this customer.
	 */
	@JsonProperty("MarketList")
	public List<MarketDTO> getMarketList() {
		return mMarketList;
	}

	@JsonProperty("Image")
	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	@JsonProperty("ImageType")
	public String getImageType() {
		return mImageType;
	}

	public void setImageType(String imageType) {
		this.mImageType = imageType;
	}

	@JsonProperty("CustomerInfo")
	public CustomerInfoDTO getCustomerInfo() {
		return mCustomerInfo;
	}

	@JsonProperty("DistributorList")
	public List<DistributorDTO> getDistributorList() {
		return mDistributorList;
	}

	@JsonProperty("Latitude")
	public Double getLatitude() {
		return mLatitude;
	}

	/**
	 * Set Longitude together with this; a position with only one half set is sent that way.
	 */
	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;
	}

	@JsonProperty("Longitude")
	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;
	}

	/**
	 * The day's flags the customer list shows as badges: Today, Planned and Visited. A null flag
	 * shows no badge.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CustomerInfoDTO implements Serializable {

		/**
		 * Boxed so that three states stay apart: true, false, and null for not sent. Being
		 * Serializable lets the flags go through Java serialization.
		 */
		@SerializedName("Today")
		private Boolean mToday;
		@SerializedName("Planned")
		private Boolean mPlanned;
		@SerializedName("Visited")
		private Boolean mVisited;

		@JsonProperty("Today")
		public Boolean getToday() {
			return mToday;
		}

		@JsonProperty("Planned")
		public Boolean getPlanned() {
			return mPlanned;
		}

		@JsonProperty("Visited")
		public Boolean getVisited() {
			return mVisited;
		}
	}
}
