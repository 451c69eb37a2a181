/*
 * Holds the PrimaryOrderDTO list from the "content" key; Jackson skips other keys in the same
 * object, and a missing key leaves the list null rather than empty.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimaryOrderListResponseData {

    @SerializedName("content")
    private List<PrimaryOrderDTO> content;

    @JsonProperty("content")
    public List<PrimaryOrderDTO> getContent() {
        return content;
    }
}
