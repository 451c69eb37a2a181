package com.dalveno.generic.response;

/**
 * Reply of creditOption/list. No caller reads more than its status.
 */
public class CreditOptionListResponse extends BaseResponse {
}
