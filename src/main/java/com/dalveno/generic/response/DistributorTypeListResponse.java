/*
 * Wraps the distributor type payload from the "Data" key. The blank line below does not detach the
 * annotation from its field.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorTypeListResponse extends BaseResponse {
    @SerializedName("Data")

    private DistributorTypeListResponseData data;

    public DistributorTypeListResponseData getData() {
        return data;
    }

    public void setData(DistributorTypeListResponseData data) {
        this.data = data;
    }
}
