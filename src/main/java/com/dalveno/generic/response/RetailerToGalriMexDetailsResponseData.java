/*
 * Holds one RetailerToGalriMexDTO, read by Gson from the "RetailerToGalriMex" key and null when
 * that key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToGalriMexDetailsResponseData {

    @SerializedName("RetailerToGalriMex")
    private RetailerToGalriMexDTO retailerToGalriMex;

    public RetailerToGalriMexDTO getRetailerToGalriMex() {
        return retailerToGalriMex;
    }
}
