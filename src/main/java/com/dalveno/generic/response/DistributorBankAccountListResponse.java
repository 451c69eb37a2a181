package com.dalveno.generic.response;

/**
 * The reply to distributorBankAccount/list; callers only check its status.
 */
public class DistributorBankAccountListResponse extends BaseResponse {
}
