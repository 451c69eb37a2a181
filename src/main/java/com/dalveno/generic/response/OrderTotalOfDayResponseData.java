/*
 * Carries a single amount-and-count object, not a list, which Gson reads from the JSON "Info" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrderAmountAndCountDto;
import com.google.gson.annotations.SerializedName;

public class OrderTotalOfDayResponseData {
    @SerializedName("Info")
    private OrderAmountAndCountDto dto;

    public OrderAmountAndCountDto getDto() {
        return dto;
    }

    @SuppressWarnings("unused")
    public void setDto(OrderAmountAndCountDto dto) {
        this.dto = dto;
    }
}
