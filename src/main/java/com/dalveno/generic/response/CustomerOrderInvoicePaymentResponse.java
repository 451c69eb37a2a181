package com.dalveno.generic.response;

/**
 * Reply of the dashboard customer order, invoice and payment totals. No caller reads more than its status.
 */
public class CustomerOrderInvoicePaymentResponse extends BaseResponse {
}
