package com.dalveno.generic.response;

/**
 * Reply of the distributor's current stock of products.
 */
public class CurrentStockOfProductsListResponse extends ProductStockListResponse {
}
