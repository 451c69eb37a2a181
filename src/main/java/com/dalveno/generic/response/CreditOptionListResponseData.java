/*
 * Carries the credit options as a Gson-read list of CreditOptionDTO, with no Jackson annotations.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CreditOptionDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditOptionListResponseData {
    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<CreditOptionDTO> content;

    /**
     * Returns the stored list directly, null included.
     */
    public List<CreditOptionDTO> getContent() {
        return content;
    }
}
