package com.dalveno.generic.response;

/**
 * The reply to dealerStock/list; callers only check its status.
 */
public class DealerStockListResponse extends BaseResponse {
}
