/*
 * Holds the ExpenseSubTypeDTO rows of a list reply. Gson sets the private field by reflection, and
 * there is no Jackson mapping here.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ExpenseSubTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Expense sub type list response data
 */
public class ExpenseSubTypeListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<ExpenseSubTypeDTO> content;

    /**
     * Returns the field itself; an empty array yields an empty list.
     */
    public List<ExpenseSubTypeDTO> getContent() {
        return content;
    }
}
