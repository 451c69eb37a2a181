package com.dalveno.generic.response;

/**
 * Reply of the dashboard attendance count. No caller reads more than its status.
 */
public class AttendanceCountResponse extends BaseResponse {
}
