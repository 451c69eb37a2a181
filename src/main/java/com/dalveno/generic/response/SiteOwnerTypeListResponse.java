package com.dalveno.generic.response;

/**
 * Reply of projectOwnerType/list. No caller reads its payload yet.
 */
public class SiteOwnerTypeListResponse extends BaseResponse {
}
