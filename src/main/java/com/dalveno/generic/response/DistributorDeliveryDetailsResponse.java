package com.dalveno.generic.response;

/**
 * The reply to distributorDelivery/{id} and distributorProductDelivery/{id}; callers only check its status.
 */
public class DistributorDeliveryDetailsResponse extends BaseResponse {
}
