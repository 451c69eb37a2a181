/*
 * Callers build the filter through its setters, one per key, and then post it. Reusing one object
 * keeps earlier values until they are overwritten, because nothing resets them. Setters that take
 * boxed values can clear a key by passing null. The int and boolean setters cannot, so once called
 * their key is always sent. Apart from the search keys, ResponseFields trims the reply and SortBy
 * and SortOrder rank it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The filter posted as the body of list, summary and lookup requests. Only the fields a caller
 * sets are sent: Gson leaves null fields out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCriteriaDTO {

	// When TRUE only active records are listed.
	@SerializedName("Active")
	private Boolean mActive;

	// An approval state name such as PENDING, APPROVED, REJECTED or FORWARDED.
	@SerializedName("ApproveFilter")
	private String mApproveFilter;

	// Paging is 0-based; lists sent without it expect every record.
	@SerializedName("PageNumber")
	private Integer mPageNumber;

	/**
	 * The page size used with PageNumber. For example, page 2 at 20 per page asks for records 40
	 * to 59 under the 0-based rule.
	 */
	@SerializedName("RecordsPerPage")
	private Integer mRecordsPerPage;

	// Date texts made by DateUtils.
	@SerializedName("FromDate")
	private String mFromDate;

	/**
	 * Paired with FromDate. Both are plain texts, and nothing here checks that FromDate comes
	 * first.
	 */
	@SerializedName("ToDate")
	private String mToDate;

	// Start and end of a day as date-time texts made by DateUtils.
	@SerializedName("FromDateTime")
	private String mFromDateTime;

	@SerializedName("ToDateTime")
	private String mToDateTime;

	// Month is 1-based.
	@SerializedName("Year")
	private Integer mYear;

	@SerializedName("Month")
	private Integer mMonth;

	/**
	 * Every id filter is a boxed Long, so an id that is not set stays out of the request.
	 */
	@SerializedName("Id")
	private Long mId;

	@SerializedName("UserId")
	private Long mUserId;

	// Leaves out the records of this user.
	@SerializedName("NotUserId")
	private Long mNotUserId;

	@SerializedName("CustomerId")
	private Long mCustomerId;

	@SerializedName("DealerId")
	private Long mDealerId;

	@SerializedName("DistributorId")
	private Long mDistributorId;

	@SerializedName("ProductId")
	private Long mProductId;

	@SerializedName("ProductLineId")
	private Long mProductLineId;

	@SerializedName("ProjectId")
	private Long mProjectId;

	@SerializedName("OrderId")
	private Long mOrderId;

	@SerializedName("ShiftId")
	private Long mShiftId;

	@SerializedName("ExpenseTypeId")
	private Long mExpenseTypeId;

	@SerializedName("MarketLevelId")
	private Long mMarketLevelId;

	@SerializedName("ParentMarketId")
	private Long mParentMarketId;

	/**
	 * Sent as a JSON array; an empty list still goes as [] because only null is left out.
	 */
	@SerializedName("MarketIdList")
	private List<Long> mMarketIdList;

	@SerializedName("SerialList")
	private List<String> mSerialList;

	/**
	 * Boxed, so leaving it unset differs from sending false.
	 */
	@SerializedName("IsComplete")
	private Boolean mIsComplete;

	@SerializedName("SubordinatesOnly")
	private Boolean mSubordinatesOnly;

	/**
	 * These filter values are sent as plain text, and nothing here checks them against a fixed
	 * set.
	 */
	@SerializedName("OrderType")
	private String mOrderType;

	@SerializedName("PaymentType")
	private String mPaymentType;

	@SerializedName("InvoiceStatusFilter")
	private String mInvoiceStatusFilter;

	@SerializedName("DeliveryStatus")
	private String mDeliveryStatus;

	@SerializedName("ReturnStatusFilter")
	private String mReturnStatusFilter;

	@SerializedName("VisitFor")
	private String mVisitFor;

	@SerializedName("UserType")
	private String mUserType;

	// Boxed so that a flag never set stays out of the request.
	@SerializedName("ForCustomer")
	private Boolean mForCustomer;

	@SerializedName("ForDistributor")
	private Boolean mForDistributor;

	@SerializedName("ForProject")
	private Boolean mForProject;

	@SerializedName("ClaimFromTourPlan")
	private Boolean mClaimFromTourPlan;

	// Comma-separated keys the reply should hold, e.g. "Id,Name" or ProjectType(Id,Name).
	@SerializedName("ResponseFields")
	private String mResponseFields;

	@SerializedName("SortBy")
	private String mSortBy;

	@SerializedName("SortOrder")
	private String mSortOrder;

	/**
	 * The only getter, so Active is the only filter that code can read back.
	 */
	@JsonProperty("Active")
	public Boolean getActive() {
		return mActive;
	}

	/**
	 * Passing null removes the Active key again, as it does with the other setters that take boxed
	 * values.
	 */
	public void setActive(Boolean active) {
		this.mActive = active;
	}

	public void setApproveFilter(String approveFilter) {
		this.mApproveFilter = approveFilter;
	}

	public void setPageNumber(Integer pageNumber) {
		this.mPageNumber = pageNumber;
	}

	public void setRecordsPerPage(Integer recordsPerPage) {
		this.mRecordsPerPage = recordsPerPage;
	}

	public void setFromDate(String fromDate) {
		this.mFromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.mToDate = toDate;
	}

	public void setFromDateTime(String fromDateTime) {
		this.mFromDateTime = fromDateTime;
	}

	public void setToDateTime(String toDateTime) {
		this.mToDateTime = toDateTime;
	}

	/**
	 * Takes an int, so once called Year is always sent; only a fresh criteria object leaves it
	 * out.
	 */
	public void setYear(int year) {
		this.mYear = year;
	}

	/**
	 * Also an int, so the key cannot be cleared; for example, setMonth(1) asks for the first
	 * month.
	 */
	public void setMonth(int month) {
		this.mMonth = month;
	}

	public void setId(Long id) {
		this.mId = id;
	}

	public void setUserId(Long userId) {
		this.mUserId = userId;
	}

	public void setNotUserId(Long notUserId) {
		this.mNotUserId = notUserId;
	}

	public void setCustomerId(Long customerId) {
		this.mCustomerId = customerId;
	}

	public void setDealerId(Long dealerId) {
		this.mDealerId = dealerId;
	}

	public void setDistributorId(Long distributorId) {
		this.mDistributorId = distributorId;
	}

	public void setProductId(Long productId) {
		this.mProductId = productId;
	}

	public void setProductLineId(Long productLineId) {
		this.mProductLineId = productLineId;
	}

	public void setProjectId(Long projectId) {
		this.mProjectId = projectId;
	}

	public void setOrderId(Long orderId) {
		this.mOrderId = orderId;
	}

	public void setShiftId(Long shiftId) {
		this.mShiftId = shiftId;
	}

	public void setExpenseTypeId(Long expenseTypeId) {
		this.mExpenseTypeId = expenseTypeId;
	}

	public void setMarketLevelId(Long marketLevelId) {
		this.mMarketLevelId = marketLevelId;
	}

	public void setParentMarketId(Long parentMarketId) {
		this.mParentMarketId = parentMarketId;
	}

	/**
	 * Keeps the caller's list and not a copy, so ids added to it before sending still reach the
	 * request.
	 */
	public void setMarketIdList(List<Long> marketIdList) {
		this.mMarketIdList = marketIdList;
	}

	public void setSerialList(List<String> serialList) {
		this.mSerialList = serialList;
	}

	public void setIsComplete(Boolean isComplete) {
		this.mIsComplete = isComplete;
	}

	public void setSubordinatesOnly(Boolean subordinatesOnly) {
		this.mSubordinatesOnly = subordinatesOnly;
	}

	public void setOrderType(String orderType) {
		this.mOrderType = orderType;
	}

	public void setPaymentType(String paymentType) {
		this.mPaymentType = paymentType;
	}

	public void setInvoiceStatusFilter(String invoiceStatusFilter) {
		this.mInvoiceStatusFilter = invoiceStatusFilter;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.mDeliveryStatus = deliveryStatus;
	}

	public void setReturnStatusFilter(String returnStatusFilter) {
		this.mReturnStatusFilter = returnStatusFilter;
	}

	public void setVisitFor(String visitFor) {
		this.mVisitFor = visitFor;
	}

	public void setUserType(String userType) {
		this.mUserType = userType;
	}

	/**
	 * The primitive argument is boxed into the field, so after any call the key is sent, even when
	 * it is false.
	 */
	public void setForCustomer(boolean forCustomer) {
		this.mForCustomer = forCustomer;
	}

	public void setForDistributor(boolean forDistributor) {
		this.mForDistributor = forDistributor;
	}

	public void setForProject(boolean forProject) {
		this.mForProject = forProject;
	}

	public void setClaimFromTourPlan(boolean claimFromTourPlan) {
		this.mClaimFromTourPlan = claimFromTourPlan;
	}

	public void setResponseFields(String responseFields) {
		this.mResponseFields = responseFields;
	}

	public void setSortBy(String sortBy) {
		this.mSortBy = sortBy;
	}

	public void setSortOrder(String sortOrder) {
		this.mSortOrder = sortOrder;
	}
}
