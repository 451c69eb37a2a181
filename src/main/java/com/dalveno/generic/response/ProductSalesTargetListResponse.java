package com.dalveno.generic.response;

public class ProductSalesTargetListResponse extends BaseResponse {
}
