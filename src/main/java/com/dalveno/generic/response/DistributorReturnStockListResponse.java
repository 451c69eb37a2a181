package com.dalveno.generic.response;

/**
 * The reply to distributorStock/returnStockList: the returned stock of each product.
 */
public class DistributorReturnStockListResponse extends ProductStockListResponse {
}
