package com.dalveno.generic.response;

/**
 * Reply of the three targetAchievement/*TargetAchievement reports. No caller reads its payload yet.
 */
public class TargetAchievementReportResponse extends BaseResponse {
}
