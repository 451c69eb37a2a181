package com.dalveno.generic.response;

/**
 * The reply to dealerDelivery/{id}; callers only check its status.
 */
public class DealerDeliveryDetailsResponse extends BaseResponse {
}
