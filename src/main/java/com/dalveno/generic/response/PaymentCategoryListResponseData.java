/*
 * Gson builds one PaymentCategoryDTO per element of the content array. getContent returns that
 * list itself, so a caller's changes affect this object.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentCategoryDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class PaymentCategoryListResponseData {

    @SerializedName("content")
    private List<PaymentCategoryDTO> content;

    public List<PaymentCategoryDTO> getContent() {
        return content;
    }
}
