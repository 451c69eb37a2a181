/*
 * Pairs the BaseResponse fields with ExpenseSubTypeListResponseData. Unlike the expense type and
 * purpose replies, only Gson annotations map it.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of expenseSubType/list.
 */
public class ExpenseSubTypeListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private ExpenseSubTypeListResponseData data;

    /**
     * Chaining getContent() on this throws NullPointerException for a reply without the payload.
     */
    public ExpenseSubTypeListResponseData getData() {
        return data;
    }
}
