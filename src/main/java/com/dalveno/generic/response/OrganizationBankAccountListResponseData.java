/*
 * Holds the organisation's bank accounts, one OrganizationBankAccountDTO per element of the
 * content array. getContent returns the list itself: null when the key is missing, empty for an
 * empty array.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationBankAccountListResponseData {

    @SerializedName("content")
    private List<OrganizationBankAccountDTO> content;

    @JsonProperty("content")
    public List<OrganizationBankAccountDTO> getContent() {
        return content;
    }
}
