package com.dalveno.generic.response;

/**
 * Reply of the dashboard customer visit summary. No caller reads more than its status.
 */
public class CustomerVisitSummaryResponse extends BaseResponse {
}
