/*
 * Holds one SampleRequisitionDTO read by Gson from the "SampleRequisition" key; it is null when
 * the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SampleRequisitionDTO;
import com.google.gson.annotations.SerializedName;

public class SampleRequisitionDetailsResponseData {

    @SerializedName("SampleRequisition")
    private SampleRequisitionDTO sampleRequisition;

    public SampleRequisitionDTO getSampleRequisition() {
        return sampleRequisition;
    }
}
