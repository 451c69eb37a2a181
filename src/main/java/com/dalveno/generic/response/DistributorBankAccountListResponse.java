/*
 * Readable by both Gson and Jackson: Gson takes the field's @SerializedName and Jackson takes the
 * getter's @JsonProperty, both naming the capital "Data" key. Jackson skips unknown keys.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to distributorBankAccount/list: Data holds the accounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorBankAccountListResponse extends BaseResponse {

    @SerializedName("Data")
    private DistributorBankAccountListResponseData data;

    /**
     * Without this, Jackson would look for lower-case "data" and leave the payload null.
     */
    @JsonProperty("Data")
    public DistributorBankAccountListResponseData getData() {
        return data;
    }
}
