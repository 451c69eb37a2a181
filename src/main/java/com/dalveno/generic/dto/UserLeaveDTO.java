/*
 * Holds one leave on top of the forwarding keys of ForwardDTO. The app sets leave type, dates and
 * note when applying, and reads every key back through getters. User and status have getters only,
 * so their values come from the server.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A leave the user applied for. It is forwarded and approved like a payment, through
 * userLeave/edit with Forwarded and IsApproved set. Status is the ApprovalStatus name the
 * server derives (PENDING, FORWARDED, APPROVED, REJECTED).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLeaveDTO extends ForwardDTO {

	@SerializedName("User")
	private UserDTO user;
	@SerializedName("LeaveType")
	private LeaveTypeDTO leaveType;
	// Dates as the server formats them; equal text means a one-day leave.
	@SerializedName("FromDate")
	private String fromDate;
	@SerializedName("ToDate")
	private String toDate;
	@SerializedName("Note")
	private String note;
	@SerializedName("Status")
	private String status;

	@JsonProperty("User")
	public UserDTO getUser() {
		return user;
	}

	@JsonProperty("LeaveType")
	public LeaveTypeDTO getLeaveType() {
		return leaveType;
	}

	@JsonProperty("FromDate")
	public String getFromDate() {
		return fromDate;
	}

	@JsonProperty("ToDate")
	public String getToDate() {
		return toDate;
	}

	@JsonProperty("Note")
	public String getNote() {
		return note;
	}

	/**
	 * Returns the status text as sent, or null when the key is absent.
	 */
	@JsonProperty("Status")
	public String getStatus() {
		return status;
	}

	public void setLeaveType(LeaveTypeDTO leaveType) {
		this.leaveType = leaveType;
	}

	/**
	 * The from and to dates are set separately, and nothing here checks that the from date is not
	 * after the to date.
	 */
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
