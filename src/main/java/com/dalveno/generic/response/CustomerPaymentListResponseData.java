/*
 * Carries the payments as a Gson-read list of CustomerPaymentDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class CustomerPaymentListResponseData {

    @SerializedName("content")
    private List<CustomerPaymentDTO> content;

    /**
     * Returns the list unchanged, so a null from a missing key reaches the caller as it is.
     */
    public List<CustomerPaymentDTO> getContent() {
        return content;
    }
}
