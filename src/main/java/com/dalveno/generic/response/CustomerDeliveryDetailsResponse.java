package com.dalveno.generic.response;

/**
 * Reply of a customer delivery's details. No caller reads more than its status.
 */
public class CustomerDeliveryDetailsResponse extends BaseResponse {
}
