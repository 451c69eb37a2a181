/*
 * Maps the capital "Data" key directly to a DailyOrderPaymentInfoDTO, the same DTO the day-wise
 * customer order reply uses, for both Gson and Jackson.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyOrderPaymentInfoDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to dashBoard/distributorOrderInvoicePayment: Data holds the amounts of the period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorOrderInvoicePaymentResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyOrderPaymentInfoDTO data;

    /**
     * Without this, Jackson would look for lower-case "data" and leave the payload null.
     */
    @JsonProperty("Data")
    public DailyOrderPaymentInfoDTO getData() {
        return data;
    }
}
