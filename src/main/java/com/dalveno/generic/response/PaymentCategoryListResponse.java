package com.dalveno.generic.response;

public class PaymentCategoryListResponse extends BaseResponse {
}
