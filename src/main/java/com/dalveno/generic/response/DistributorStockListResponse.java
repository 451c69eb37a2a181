package com.dalveno.generic.response;

/**
 * The reply to distributorStock/stockList; callers only check its status.
 */
public class DistributorStockListResponse extends BaseResponse {
}
