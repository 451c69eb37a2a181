/*
 * Pairs the BaseResponse fields with GalriMexDetailsResponseData. Callers reach the order through
 * getData().getGalriMex(), and either step can return null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of galriMex/{id} and galriMex/preview: one dealer order.
 */
public class GalriMexDetailsResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private GalriMexDetailsResponseData data;

    public GalriMexDetailsResponseData getData() {
        return data;
    }
}
