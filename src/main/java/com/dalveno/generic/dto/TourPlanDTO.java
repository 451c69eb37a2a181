/*
 * Holds one user's plan for one month as a list of day details, on top of the approval keys of
 * ApproveDTO. Gson maps each field by its SerializedName key. Jackson maps the same keys through
 * the annotated getters, and each plain setter takes the key of its getter. Month, year and
 * details are set when building a plan to send, while the user can only be read.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's tour plan of one month: one detail per planned day. It is sent to tourPlan/add (no id)
 * and tourPlan/edit, read from tourPlan/details and tourPlan/userList, and approved as a whole
 * through tourPlan/approve (IsApproved null while pending).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDTO extends ApproveDTO {

	/**
	 * There is a getter and no setter, so this class can read the user from a response but cannot
	 * set one on a plan.
	 */
	@SerializedName("User")
	private UserDTO mUser;
	// 1 to 12.
	@SerializedName("Month")
	private Integer mMonth;
	@SerializedName("Year")
	private Integer mYear;
	/**
	 * The list set through setDetailList is stored as passed, so later changes to it show in this
	 * plan.
	 */
	@SerializedName("DetailList")
	private List<TourPlanDetailDTO> mDetailList;

	@JsonProperty("User")
	public UserDTO getUser() {
		return mUser;
	}

	@JsonProperty("Month")
	public Integer getMonth() {
		return mMonth;
	}

	public void setMonth(Integer month) {
		this.mMonth = month;
	}

	@JsonProperty("Year")
	public Integer getYear() {
		return mYear;
	}

	public void setYear(Integer year) {
		this.mYear = year;
	}

	@JsonProperty("DetailList")
	public List<TourPlanDetailDTO> getDetailList() {
		return mDetailList;
	}

	public void setDetailList(List<TourPlanDetailDTO> detailList) {
		this.mDetailList = detailList;
	}
}
