/*
 * Unwraps one DealerDeliveryChallanDTO from the "DealerDeliveryChallan" key of the payload.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

public class DealerDeliveryAdviceResponseData {

    /**
     * Gson sets this by reflection; it stays null when the key is absent.
     */
    @SerializedName("DealerDeliveryChallan")
    private DealerDeliveryChallanDTO dealerDeliveryChallan;

    public DealerDeliveryChallanDTO getDealerDeliveryChallan() {
        return dealerDeliveryChallan;
    }
}
