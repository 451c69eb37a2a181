package com.dalveno.generic.response;

/**
 * The reply to dashBoard/customerOrder; callers only check its status.
 */
public class DayWiseCustomerOrderResponse extends BaseResponse {
}
