/*
 * Holds distributor types from the "content" key. The getter hands back the stored list reference,
 * so changes made through it reach this object.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DistributorTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistributorTypeListResponseData {

    @SerializedName("content")
    private List<DistributorTypeDTO> content;

    public List<DistributorTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<DistributorTypeDTO> content) {
        this.content = content;
    }
}
