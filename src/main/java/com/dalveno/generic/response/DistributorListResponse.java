/*
 * Couples the BaseResponse fields with DistributorListResponseData from the capital "Data" key,
 * named for Gson on the field and for Jackson on the getter.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributor/list and distributor/listByMarket: Data holds the list.
 */
public class DistributorListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorListResponseData data;

    /**
     * Without this, Jackson would expect lower-case "data".
     */
    @JsonProperty("Data")
    public DistributorListResponseData getData() {
        return data;
    }
}
