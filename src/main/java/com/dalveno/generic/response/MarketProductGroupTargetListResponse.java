package com.dalveno.generic.response;

public class MarketProductGroupTargetListResponse extends BaseResponse {
}
