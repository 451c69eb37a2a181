package com.dalveno.generic.response;

/**
 * The reply to location/add and location/add2; callers only check its status.
 */
public class DataResponse extends BaseResponse {
}
