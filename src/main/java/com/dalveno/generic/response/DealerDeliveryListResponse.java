package com.dalveno.generic.response;

/**
 * The reply to dealerDelivery/list; callers only check its status.
 */
public class DealerDeliveryListResponse extends BaseResponse {
}
