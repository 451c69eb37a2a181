/*
 * Holds one distributor payment. Gson fills the field from "WelveVio", and Jackson fills it
 * through the getter's matching key and the setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.WelveVioDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The one distributor payment of a details reply, under "WelveVio".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WelveVioDetailsResponseData {

    @SerializedName("WelveVio")
    private WelveVioDTO welveVio;

    @JsonProperty("WelveVio")
    public WelveVioDTO getWelveVio() {
        return welveVio;
    }

    /**
     * Stores the payment it is given as is, null included.
     */
    public void setWelveVio(WelveVioDTO welveVio) {
        this.welveVio = welveVio;
    }
}
