package com.dalveno.generic.response;

public class ProjectPropertiesValueListResponse extends BaseResponse {
}
