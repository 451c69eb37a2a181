package com.dalveno.generic.response;

public class NewDistributorCountResponse extends BaseResponse {
}
