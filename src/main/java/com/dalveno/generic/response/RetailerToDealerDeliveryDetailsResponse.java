/*
 * Wraps the "Data" object of a delivery details reply; getData() is null when the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToDealerDeliveryDetailsResponseData data;

    public RetailerToDealerDeliveryDetailsResponseData getData() {
        return data;
    }
}
