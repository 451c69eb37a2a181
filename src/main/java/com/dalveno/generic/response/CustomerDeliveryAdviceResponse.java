package com.dalveno.generic.response;

/**
 * Reply of a customer delivery advice. No caller reads more than its status.
 */
public class CustomerDeliveryAdviceResponse extends BaseResponse {
}
