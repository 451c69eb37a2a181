package com.dalveno.generic.response;

/**
 * Reply of welveVio/list. No caller reads its payload yet.
 */
public class WelveVioListResponse extends BaseResponse {
}
