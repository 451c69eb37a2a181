/*
 * Maps the bank account list reply for Gson and Jackson, both on the Data key. getData returns the
 * nested object as parsed, with no default when the payload is missing.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationBankAccountListResponse extends BaseResponse {

    @SerializedName("Data")
    private OrganizationBankAccountListResponseData data;

    @JsonProperty("Data")
    public OrganizationBankAccountListResponseData getData() {
        return data;
    }
}
