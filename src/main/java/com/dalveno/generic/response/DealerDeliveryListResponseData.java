/*
 * Holds DealerDeliveryChallanDTO rows, the same DTO the advice reply carries singly, so list and
 * advice challans share one shape.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DealerDeliveryListResponseData {

    @SerializedName("content")
    private List<DealerDeliveryChallanDTO> content;

    /**
     * Returns the field itself; an empty JSON array gives an empty list.
     */
    public List<DealerDeliveryChallanDTO> getContent() {
        return content;
    }
}
