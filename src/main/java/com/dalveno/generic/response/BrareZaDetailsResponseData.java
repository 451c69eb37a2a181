/*
 * Holds the one BrareZaDTO that Gson reads from the "BrareZa" key, null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDTO;
import com.google.gson.annotations.SerializedName;

public class BrareZaDetailsResponseData {

    @SerializedName("BrareZa")
    private BrareZaDTO brareZa;

    public BrareZaDTO getBrareZa() {
        return brareZa;
    }
}
