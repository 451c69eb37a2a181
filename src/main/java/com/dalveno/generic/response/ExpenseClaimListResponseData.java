/*
 * Holds ExpenseClaimDTO rows. Gson sets the private field by reflection, since the class has no
 * setter or constructor.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expense claim list response data
 */
public class ExpenseClaimListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<ExpenseClaimDTO> content;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ExpenseClaimDTO> getContent() {
        return content;
    }
}
