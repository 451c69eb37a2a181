package com.dalveno.generic.response;

/**
 * Reply of customerDelivery/list. No caller reads more than its status.
 */
public class CustomerDeliveryListResponse extends BaseResponse {
}
