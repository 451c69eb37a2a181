package com.dalveno.generic.response;

/**
 * Reply of tourPlan/userList. No caller reads its payload yet.
 */
public class TourPlanUserListResponse extends BaseResponse {
}
