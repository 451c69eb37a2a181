/*
 * Carries the customer types as a Gson-read list of CustomerTypeDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class CustomerTypeListResponseData {

    @SerializedName("content")
    private List<CustomerTypeDTO> content;

    /**
     * Returns the stored list with no copy and no empty default.
     */
    public List<CustomerTypeDTO> getContent() {
        return content;
    }
}
