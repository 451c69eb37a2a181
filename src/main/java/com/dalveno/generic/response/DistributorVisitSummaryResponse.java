package com.dalveno.generic.response;

/**
 * The reply to dashBoard/distributorVisitSummary; callers only check its status.
 */
public class DistributorVisitSummaryResponse extends BaseResponse {
}
