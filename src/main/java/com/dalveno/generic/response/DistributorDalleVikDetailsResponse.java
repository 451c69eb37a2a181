/*
 * Pairs the BaseResponse fields with the DistributorDalleVikDetailsResponseData payload that Gson
 * reads from the capital "Data" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorDalleVik/{id}: Data holds the DalleVikDTO under "ReturnedProducts".
 */
public class DistributorDalleVikDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorDalleVikDetailsResponseData data;

    /**
     * Null when the reply has no "Data".
     */
    public DistributorDalleVikDetailsResponseData getData() {
        return data;
    }
}
