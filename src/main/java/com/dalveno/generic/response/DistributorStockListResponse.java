package com.dalveno.generic.response;

/**
 * The reply to distributorStock/stockList: the distributor's stock of each product.
 */
public class DistributorStockListResponse extends ProductStockListResponse {
}
