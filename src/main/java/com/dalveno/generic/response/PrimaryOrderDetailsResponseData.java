/*
 * Holds the single PrimaryOrderDTO read from the "PrimaryOrder" key, named in both the Gson field
 * annotation and the Jackson getter annotation, which must stay in step.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderDetailsResponseData {

    @SerializedName("PrimaryOrder")
    private PrimaryOrderDTO primaryOrder;

    @JsonProperty("PrimaryOrder")
    public PrimaryOrderDTO getPrimaryOrder() {
        return primaryOrder;
    }
}
