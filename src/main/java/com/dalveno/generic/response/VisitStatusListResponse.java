package com.dalveno.generic.response;

/**
 * Reply of visitStatus/list. No caller reads its payload yet.
 */
public class VisitStatusListResponse extends BaseResponse {
}
