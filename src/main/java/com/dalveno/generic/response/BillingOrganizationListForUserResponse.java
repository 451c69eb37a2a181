/*
 * Wraps the billing organisation reply: the inherited status fields plus "Data". The Gson and
 * Jackson names match, so one class serves both readers.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of billingOrganization/listForUser: Data holds the organisations the user may bill.
 * Jackson reads it from error bodies too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingOrganizationListForUserResponse extends BaseResponse {

    /**
     * Left null when the body has no "Data"; Jackson skips the body's other undeclared keys.
     */
    @SerializedName("Data")
    private BillingOrganizationListForUserResponseData data;

    @JsonProperty("Data")
    public BillingOrganizationListForUserResponseData getData() {
        return data;
    }
}
