/*
 * A one-field holder that nests the dealer under its own key inside "Data". Gson sets the field by
 * reflection.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the DealerDTO under the "Dealer" key; null when the key is missing.
 */
public class DealerDetailsResponseData {

    @SerializedName("Dealer")
    private DealerDTO dealer;

    public DealerDTO getDealer() {
        return dealer;
    }
}
