/*
 * Wraps the "Data" object of a sample requisition list; the requisitions sit under its "content".
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class SampleRequisitionListResponse extends BaseResponse {

    @SerializedName("Data")
    private SampleRequisitionListResponseData data;

    public SampleRequisitionListResponseData getData() {
        return data;
    }
}
