package com.dalveno.generic.response;

public class MarketSalesCollectionPerformanceListResponse extends BaseResponse {
}
