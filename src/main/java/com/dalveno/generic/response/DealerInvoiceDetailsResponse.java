package com.dalveno.generic.response;

/**
 * The reply to dealerInvoice/{id}; callers only check its status.
 */
public class DealerInvoiceDetailsResponse extends BaseResponse {
}
