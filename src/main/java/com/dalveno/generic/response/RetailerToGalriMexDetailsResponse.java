/*
 * Wraps the "Data" object of a RetailerToGalriMex details reply; getData() is null when that key
 * is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class RetailerToGalriMexDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private RetailerToGalriMexDetailsResponseData data;

    public RetailerToGalriMexDetailsResponseData getData() {
        return data;
    }
}
