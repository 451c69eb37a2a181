/*
 * Holds the organisations as BillingOrganizationDTO entries under the lowercase "content" key,
 * which Gson and Jackson both read.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BillingOrganizationDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The billing organisations of a billingOrganization/listForUser reply, under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingOrganizationListForUserResponseData {

    /**
     * A missing "content" key leaves this null rather than empty; an empty JSON array gives an
     * empty list.
     */
    @SerializedName("content")
    private List<BillingOrganizationDTO> content;

    @JsonProperty("content")
    public List<BillingOrganizationDTO> getContent() {
        return content;
    }
}
