package com.dalveno.generic.response;

/**
 * Reply of attendance/userList. No caller reads more than its status.
 */
public class AttendanceUserListResponse extends BaseResponse {
}
