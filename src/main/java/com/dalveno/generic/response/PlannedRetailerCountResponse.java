package com.dalveno.generic.response;

public class PlannedRetailerCountResponse extends BaseResponse {
}
