package com.dalveno.generic.response;

/**
 * The reply to distributor/{id}; callers only check its status.
 */
public class DistributorDetailsResponse extends BaseResponse {
}
