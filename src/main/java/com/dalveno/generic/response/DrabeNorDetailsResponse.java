/*
 * Pairs the fields inherited from BaseResponse with a DrabeNorDetailsResponseData payload; this is
 * the one-item counterpart of DrabeNorListResponse.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of drabeNor/{id}: one dealer payment.
 */
public class DrabeNorDetailsResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private DrabeNorDetailsResponseData data;

    /**
     * Check for null before calling getDrabeNorDTO.
     */
    public DrabeNorDetailsResponseData getData() {
        return data;
    }
}
