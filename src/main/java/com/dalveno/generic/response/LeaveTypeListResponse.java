/*
 * Maps the leaveType/list reply. Gson reads its Data object into the field below, and getData
 * returns it unchanged.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of leaveType/list: the leave types under Data.content.
 */
public class LeaveTypeListResponse extends BaseResponse {

    /**
     * The key is matched case-sensitively, so a reply that spells it "data" leaves this null.
     */
    @SerializedName("Data")
    private LeaveTypeListResponseData data;

    public LeaveTypeListResponseData getData() {
        return data;
    }
}
