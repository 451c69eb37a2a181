/*
 * Holds the payment purposes listed under a reply's "content" key, with the key named for both
 * Gson and Jackson so either parser fills the one field.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentPurposeDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentPurposeListResponseData {

    @SerializedName("content")
    private List<PaymentPurposeDTO> content;

    @JsonProperty("content")
    public List<PaymentPurposeDTO> getContent() {
        return content;
    }
}
