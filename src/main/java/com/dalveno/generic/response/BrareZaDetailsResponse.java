/*
 * Extends the status envelope with the "Data" object; Gson fills it and leaves it null when the
 * reply has no such key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of brareZa/project/{id}: the project's demand under Data.BrareZa, null when the project has none.
 */
public class BrareZaDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private BrareZaDetailsResponseData data;

    public BrareZaDetailsResponseData getData() {
        return data;
    }
}
