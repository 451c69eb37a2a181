/*
 * Unwraps one DistributorDeliveryChallanDTO from the "DistributorDeliveryChallan" key; the
 * delivery list reply carries the same type.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

public class DistributorDeliveryAdviceResponseData {

    /**
     * Null when that key is absent.
     */
    @SerializedName("DistributorDeliveryChallan")
    private DistributorDeliveryChallanDTO distributorDeliveryChallan;

    public DistributorDeliveryChallanDTO getDistributorDeliveryChallan() {
        return distributorDeliveryChallan;
    }
}
