package com.dalveno.generic.response;

/**
 * Reply of the customer engagement list. No caller reads more than its status.
 */
public class CustomerEngagementListResponse extends BaseResponse {
}
