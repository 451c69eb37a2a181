/*
 * Holds one SecondaryOrderDTO read by Gson from the "SecondaryOrder" key; it is null when the key
 * is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.google.gson.annotations.SerializedName;

public class SecondaryOrderDetailsResponseData {

    @SerializedName("SecondaryOrder")
    private SecondaryOrderDTO secondaryOrder;

    public SecondaryOrderDTO getSecondaryOrder() {
        return secondaryOrder;
    }
}
