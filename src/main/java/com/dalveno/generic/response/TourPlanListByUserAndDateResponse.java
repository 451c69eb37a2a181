package com.dalveno.generic.response;

/**
 * Reply of tourPlan/planListByUserAndDate. No caller reads its payload yet.
 */
public class TourPlanListByUserAndDateResponse extends BaseResponse {
}
