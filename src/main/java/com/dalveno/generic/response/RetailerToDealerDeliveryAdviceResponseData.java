/*
 * Holds one RetailerToDealerDeliveryChallanDTO from the "RetailerToDealerDeliveryChallan" key; the
 * details reply uses the same key and type under its own class.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryAdviceResponseData {

    @SerializedName("RetailerToDealerDeliveryChallan")
    private RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan;

    public RetailerToDealerDeliveryChallanDTO getRetailerToDealerDeliveryChallan() {
        return retailerToDealerDeliveryChallan;
    }
}
