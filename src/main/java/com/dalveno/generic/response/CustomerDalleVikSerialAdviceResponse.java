/*
 * Binds the serial advice reply for Gson and Jackson: the inherited status fields and the advice
 * under "Data".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customerDalleVik/serialAdvice: Data is the advice itself, with no wrapper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDalleVikSerialAdviceResponse extends BaseResponse {

    /**
     * Typed as ProductDeliveryAdviceDTO itself, so the advice's keys are read straight from the
     * "Data" object, and unknown keys are skipped.
     */
    @SerializedName("Data")
    private ProductDeliveryAdviceDTO data;

    @JsonProperty("Data")
    public ProductDeliveryAdviceDTO getData() {
        return data;
    }
}
