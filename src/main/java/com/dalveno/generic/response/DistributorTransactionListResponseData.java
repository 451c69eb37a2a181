/*
 * Holds the DistributorTransactionDTO rows of a transaction list reply. Gson writes the private
 * field by reflection.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorTransactionDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DistributorTransactionListResponseData {

    @SerializedName("content")
    private List<DistributorTransactionDTO> content;

    /**
     * Returns the field itself; an empty array gives an empty list.
     */
    public List<DistributorTransactionDTO> getContent() {
        return content;
    }
}
