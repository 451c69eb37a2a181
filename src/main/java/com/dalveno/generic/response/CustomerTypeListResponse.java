package com.dalveno.generic.response;

/**
 * Reply of customerType/list. No caller reads more than its status.
 */
public class CustomerTypeListResponse extends BaseResponse {
}
