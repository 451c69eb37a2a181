/*
 * Holds DistributorBankAccountDTO rows under "content" for both Gson and Jackson.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorBankAccountDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lets Jackson ignore every key other than "content" instead of failing on it; the list is null
 * when the key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorBankAccountListResponseData {

    @SerializedName("content")
    private List<DistributorBankAccountDTO> content;

    /**
     * Returns the held list itself.
     */
    @JsonProperty("content")
    public List<DistributorBankAccountDTO> getContent() {
        return content;
    }
}
