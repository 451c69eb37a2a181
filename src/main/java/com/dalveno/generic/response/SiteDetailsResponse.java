/*
 * Wraps the "Data" object of a site details reply; callers go getData().getSite().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SiteDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private SiteDetailsResponseData data;

    public SiteDetailsResponseData getData() {
        return data;
    }
}
