package com.dalveno.generic.response;

/**
 * Reply of customerPayment/list. No caller reads more than its status.
 */
public class CustomerPaymentListResponse extends BaseResponse {
}
