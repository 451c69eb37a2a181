package com.dalveno.generic.response;

/**
 * Reply of visitType/list. No caller reads its payload yet.
 */
public class VisitTypeListResponse extends BaseResponse {
}
