package com.dalveno.generic.response;

/**
 * The reply to dealerDelivery/advice; callers only check its status.
 */
public class DealerDeliveryAdviceResponse extends BaseResponse {
}
