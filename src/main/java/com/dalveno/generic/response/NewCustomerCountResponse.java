package com.dalveno.generic.response;

public class NewCustomerCountResponse extends BaseResponse {
}
