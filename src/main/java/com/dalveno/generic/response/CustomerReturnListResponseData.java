/*
 * Carries the customer returns as a Gson-read list of CustomerReturnDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class CustomerReturnListResponseData {

    @SerializedName("content")
    private List<CustomerReturnDTO> content;

    /**
     * Returns the parsed list itself, so a missing key shows up here as null.
     */
    public List<CustomerReturnDTO> getContent() {
        return content;
    }
}
