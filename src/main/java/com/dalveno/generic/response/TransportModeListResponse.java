package com.dalveno.generic.response;

/**
 * Reply of transportMode/list. No caller reads its payload yet.
 */
public class TransportModeListResponse extends BaseResponse {
}
