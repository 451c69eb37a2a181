/*
 * Holds the payment methods, one PaymentMethodDTO per element of the content array. Gson and
 * Jackson both use the lower-case key, and either one leaves the list null if the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PaymentMethodDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodListResponseData {

    @SerializedName("content")
    private List<PaymentMethodDTO> content;

    @JsonProperty("content")
    public List<PaymentMethodDTO> getContent() {
        return content;
    }
}
