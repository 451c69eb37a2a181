/*
 * Holds the RetailerToDealerDeliveryChallanDTO entries of a delivery list, the same type that a
 * single details or advice reply returns.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailerToDealerDeliveryListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<RetailerToDealerDeliveryChallanDTO> content;

    public List<RetailerToDealerDeliveryChallanDTO> getContent() {
        return content;
    }
}
