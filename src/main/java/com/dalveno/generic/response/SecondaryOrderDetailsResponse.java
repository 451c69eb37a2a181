/*
 * Wraps the "Data" object of a secondary order details reply; callers go
 * getData().getSecondaryOrder().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SecondaryOrderDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private SecondaryOrderDetailsResponseData data;

    public SecondaryOrderDetailsResponseData getData() {
        return data;
    }
}
