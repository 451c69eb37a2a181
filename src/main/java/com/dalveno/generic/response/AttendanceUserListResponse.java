/*
 * Wraps the attendance/userList reply: BaseResponse supplies the status fields, and the "Data"
 * object is read into AttendanceUserListResponseData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of attendance/userList: the subordinates with their first and last entry times of the day under Data.content.
 */
public class AttendanceUserListResponse extends BaseResponse {

    /**
     * Gson matches "Data" case-sensitively, and a reply without it leaves this null.
     */
    @SerializedName("Data")
    private AttendanceUserListResponseData data;

    public AttendanceUserListResponseData getData() {
        return data;
    }
}
