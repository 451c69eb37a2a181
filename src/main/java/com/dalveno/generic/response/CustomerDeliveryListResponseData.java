/*
 * Carries the delivery challans as a list of CustomerDeliveryChallanDTO, read by Gson only.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class CustomerDeliveryListResponseData {

    @SerializedName("content")
    private List<CustomerDeliveryChallanDTO> content;

    /**
     * Returns the list as parsed, with no copy and no empty default.
     */
    public List<CustomerDeliveryChallanDTO> getContent() {
        return content;
    }
}
