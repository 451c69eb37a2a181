/*
 * Extends the status envelope with the "Data" object, which Gson fills and whose Id the caller
 * reads after a save.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to an add or edit: Data holds the id of the entity saved.
 */
public class BaseAddResponse extends BaseResponse {

    @SerializedName("Data")
    private BaseAddResponseData data;

    public BaseAddResponseData getData() {
        return data;
    }
}
