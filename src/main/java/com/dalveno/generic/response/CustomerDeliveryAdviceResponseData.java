/*
 * Holds the one challan that Gson reads from "CustomerDeliveryChallan"; the key must match that
 * spelling exactly or the field stays null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

public class CustomerDeliveryAdviceResponseData {

    @SerializedName("CustomerDeliveryChallan")
    private CustomerDeliveryChallanDTO customerDeliveryChallan;

    public CustomerDeliveryChallanDTO getCustomerDeliveryChallan() {
        return customerDeliveryChallan;
    }
}
