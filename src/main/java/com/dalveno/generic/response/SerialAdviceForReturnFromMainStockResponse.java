/*
 * Reads the "Data" object straight into a ProductDeliveryAdviceDTO with no separate data class in
 * between, so getData() returns the advice itself.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.google.gson.annotations.SerializedName;

public class SerialAdviceForReturnFromMainStockResponse extends BaseResponse {

    @SerializedName("Data")
    private ProductDeliveryAdviceDTO data;

    public ProductDeliveryAdviceDTO getData() {
        return data;
    }
}
