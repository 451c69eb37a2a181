/*
 * Wraps the "Data" object of a sample requisition details reply; callers go
 * getData().getSampleRequisition().
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SampleRequisitionDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private SampleRequisitionDetailsResponseData data;

    public SampleRequisitionDetailsResponseData getData() {
        return data;
    }
}
