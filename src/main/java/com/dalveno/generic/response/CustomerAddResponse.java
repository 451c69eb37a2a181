package com.dalveno.generic.response;

/**
 * Reply of customer/add. Its Data holds the id of the new customer, the same shape as any other
 * add.
 */
public class CustomerAddResponse extends BaseAddResponse {
}
