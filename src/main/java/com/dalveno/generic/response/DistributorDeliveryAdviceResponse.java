package com.dalveno.generic.response;

/**
 * The reply to distributorDelivery/advice; callers only check its status.
 */
public class DistributorDeliveryAdviceResponse extends BaseResponse {
}
