package com.dalveno.generic.response;

/**
 * The reply to distributorStock/returnStockList; callers only check its status.
 */
public class DistributorReturnStockListResponse extends BaseResponse {
}
