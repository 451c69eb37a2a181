package com.dalveno.generic.response;

/**
 * The reply to distributorDelivery/list; callers only check its status.
 */
public class DistributorDeliveryListResponse extends BaseResponse {
}
