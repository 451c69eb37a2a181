/*
 * Holds DistributorDeliveryChallanDTO rows, sharing the DTO with the advice reply's single
 * challan.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DistributorDeliveryListResponseData {

    @SerializedName("content")
    private List<DistributorDeliveryChallanDTO> content;

    /**
     * Returns the field itself; an empty JSON array yields an empty list, not null.
     */
    public List<DistributorDeliveryChallanDTO> getContent() {
        return content;
    }
}
