package com.dalveno.generic.response;

public class MarketProductTargetListResponse extends BaseResponse {
}
