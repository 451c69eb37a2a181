package com.dalveno.generic.response;

/**
 * The reply to distributorReturn/list; callers only check its status.
 */
public class DistributorReturnListResponse extends BaseResponse {
}
