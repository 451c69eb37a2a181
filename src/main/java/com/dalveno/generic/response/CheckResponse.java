package com.dalveno.generic.response;

/**
 * Reply of the server check. No caller reads more than its status.
 */
public class CheckResponse extends BaseResponse {
}
