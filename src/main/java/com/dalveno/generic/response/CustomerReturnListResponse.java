package com.dalveno.generic.response;

/**
 * Reply of customerReturn/list. No caller reads more than its status.
 */
public class CustomerReturnListResponse extends BaseResponse {
}
