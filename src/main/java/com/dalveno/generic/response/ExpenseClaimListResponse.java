/*
 * Pairs the inherited BaseResponse fields with ExpenseClaimListResponseData; its detail
 * counterpart carries no payload field.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of expenseClaim/list.
 */
public class ExpenseClaimListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private ExpenseClaimListResponseData data;

    /**
     * Chaining getContent() on this throws NullPointerException for a reply without the payload.
     */
    public ExpenseClaimListResponseData getData() {
        return data;
    }
}
