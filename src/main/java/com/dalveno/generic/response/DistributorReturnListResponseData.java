/*
 * Holds DistributorReturnDTO rows, the same type the single-return reply nests under
 * "DistributorReturn".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorReturnDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DistributorReturnListResponseData {

    @SerializedName("content")
    private List<DistributorReturnDTO> content;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<DistributorReturnDTO> getContent() {
        return content;
    }
}
