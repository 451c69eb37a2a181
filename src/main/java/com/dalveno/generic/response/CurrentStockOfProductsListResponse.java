package com.dalveno.generic.response;

/**
 * Reply of the distributor's current stock of products. No caller reads more than its status.
 */
public class CurrentStockOfProductsListResponse extends BaseResponse {
}
