/*
 * Holds the SampleRequisitionDTO entries of the list, the same type the details reply carries
 * under its "SampleRequisition" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SampleRequisitionListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<SampleRequisitionDTO> content;

    public List<SampleRequisitionDTO> getContent() {
        return content;
    }
}
