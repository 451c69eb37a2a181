/*
 * Unwraps one GalriMexDTO from the payload. Gson sets the private field by reflection, since the
 * class has no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.GalriMexDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Dealer order details response data
 */
public class GalriMexDetailsResponseData {

    // The order sits under "GalriMex"; null when the key is absent.
    @SerializedName("GalriMex")
    private GalriMexDTO galriMex;

    /**
     * Returns the object Gson built, not a copy.
     */
    public GalriMexDTO getGalriMex() {
        return galriMex;
    }
}
