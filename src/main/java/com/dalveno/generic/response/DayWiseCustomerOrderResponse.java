/*
 * Maps the capital "Data" key straight onto a DailyOrderPaymentInfoDTO, with no intermediate data
 * class. Gson uses the field annotation and Jackson uses the getter annotation.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailyOrderPaymentInfoDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to dashBoard/customerOrder: Data holds the customers' order amount of the period (OrderAmount).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DayWiseCustomerOrderResponse extends BaseResponse {

    @SerializedName("Data")
    private DailyOrderPaymentInfoDTO data;

    /**
     * Without this, Jackson would derive the lower-case name "data" from getData and miss the
     * capital key, leaving the payload null.
     */
    @JsonProperty("Data")
    public DailyOrderPaymentInfoDTO getData() {
        return data;
    }
}
