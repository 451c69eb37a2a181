package com.dalveno.generic.response;

/**
 * The reply to dashBoard/distributorOrderInvoicePayment; callers only check its status.
 */
public class DistributorOrderInvoicePaymentResponse extends BaseResponse {
}
