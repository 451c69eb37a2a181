package com.dalveno.generic.response;

/**
 * The reply to dealerStock/list: the dealer's stock of each product.
 */
public class DealerStockListResponse extends ProductStockListResponse {
}
