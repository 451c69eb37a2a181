/*
 * Gson fills data from the "Data" key and ignores the reply's other keys; data stays null when the
 * key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of projectPropertiesValue/list: the property values under Data.content.
 */
public class ProjectPropertiesValueListResponse extends BaseResponse {

    @SerializedName("Data")
    private ProjectPropertiesValueListResponseData data;

    public ProjectPropertiesValueListResponseData getData() {
        return data;
    }
}
