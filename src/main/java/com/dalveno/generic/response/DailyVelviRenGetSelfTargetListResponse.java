package com.dalveno.generic.response;

/**
 * The reply to dailyVelviRen/getSelfTarget; callers only check its status.
 */
public class DailyVelviRenGetSelfTargetListResponse extends BaseResponse {
}
