/*
 * Links the BaseResponse fields to DealerDetailsResponseData, which Gson fills from the capital
 * "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to dealer/{id}: Data holds the DealerDTO under "Dealer".
 */
public class DealerDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DealerDetailsResponseData data;

    /**
     * Null if "Data" is absent.
     */
    public DealerDetailsResponseData getData() {
        return data;
    }
}
