package com.dalveno.generic.response;

/**
 * Reply of tourPlan/details. No caller reads its payload yet.
 */
public class TourPlanDetailsResponse extends BaseResponse {
}
