package com.dalveno.generic.response;

/**
 * Reply of userMiscTarget/list. No caller reads its payload yet.
 */
public class UserMiscTargetListResponse extends BaseResponse {
}
